package settings

import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.binding.TitledCheckboxBinding
import app.recycler.BindingViewHolder
import com.belriria.student.R

/** Rows of a settings list are the same row when they are the same kind of item. */
object SettingsItemDiff : DiffUtil.ItemCallback<SettingsListItem>() {
    override fun areItemsTheSame(oldItem: SettingsListItem, newItem: SettingsListItem) = oldItem::class == newItem::class

    override fun areContentsTheSame(oldItem: SettingsListItem, newItem: SettingsListItem) = oldItem == newItem
}

/** Shows a settings row: a consent as a checkbox row whose tap the row itself takes, the header's text, or a link's title. */
fun showSettingsRow(holder: BindingViewHolder<SettingsListItem>, item: SettingsListItem) {
    when (item) {
        is SettingItem -> (holder.binding as TitledCheckboxBinding).run {
            setTitle(holder.itemView.context.getString(if (item is SettingItem.AnalyticalConsentItem) R.string.consent_analytics else R.string.consent_marketing))
            setIsChecked(item.isChecked)
            // The row takes the tap.
            checkbox.isClickable = false
            executePendingBindings()
        }
        is SettingsHeaderItem -> (holder.itemView as TextView).setText(R.string.consent_settings_header)
        is SettingsLinkItem -> (holder.itemView as TextView).setText(item.titleRes)
        else -> error("No row for $item")
    }
}
