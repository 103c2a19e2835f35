package app.zalrovo

import android.util.TypedValue
import app.binding.ItemBinding

/** Sizes the character cells of the exercise screens. */
object BindingHelper {
    /** Makes [binding]'s cell [height] dp high and [width] dp wide. */
    fun bindAnswerItem(binding: ItemBinding, height: Int, width: Int) {
        val metrics = binding.root.resources.displayMetrics
        binding.text.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), metrics).toInt()
        binding.text.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), metrics).toInt()
    }
}
