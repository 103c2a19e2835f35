package app.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.BR

/**
 * A list row inflated from [layoutId] under [parent], with its data binding when the layout has
 * one; a tap on the row hands the row's item to [callback].
 */
class BindingViewHolder<T>(parent: ViewGroup, layoutId: Int, private val callback: (T) -> Unit) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    val binding: ViewDataBinding? = if (itemView.tag is String) DataBindingUtil.bind(itemView) else null

    /** Shows [item] in the row. */
    fun bind(item: T) {
        binding?.setVariable(BR.item, item)
        binding?.executePendingBindings()
        itemView.setOnClickListener { callback(item) }
    }
}
