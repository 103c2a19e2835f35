package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import answerlist.AnswerItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R

/** An item of a list: its key, its text and whether it is offered (a used one stays as a placeholder). */
interface ListItem {
    val key: Long
    val text: String
    val isOffered: Boolean
}

/** A list of answer options, each a row with its text; a tap on an offered row goes to [onItemClick] while the rows are enabled. */
class AnswerOptionListAdapter<T : ListItem>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val onItemClick: (T) -> Unit,
) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    private var itemsEnabled = true

    fun setItemsEnabled(enabled: Boolean) {
        if (itemsEnabled == enabled) return
        itemsEnabled = enabled
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_answer_option, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView as TextView).text = item.text
        holder.itemView.alpha = if (item.isOffered) 1f else 0.3f
        holder.itemView.isEnabled = itemsEnabled && item.isOffered
        holder.itemView.setOnClickListener { onItemClick(item) }
        holder.itemView.backgroundTintList = (item as? AnswerItem)?.answerColorModel?.colorRes?.let { ContextCompat.getColorStateList(holder.itemView.context, it) }
    }
}
