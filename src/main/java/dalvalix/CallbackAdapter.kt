/*
 * Forwards fragment results to a target chosen at construction. Kind 0 passes the flash card
 * pager's current item to the lesson container's view model. Any other kind calls the target as a
 * function of the request key and the bundle.
 */
package dalvalix

import android.os.Bundle
import com.belriria.student.feature.dashboard.learning.flash_card.FlashCardsPagerFragment
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment

/**
 * Implements several single-method callbacks; [kind] selects the behaviour where callbacks are shared.
 */
class CallbackAdapter(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : androidx.fragment.app.FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                (target as LessonItemContainerFragment).let {
                    val currentItem =
                        bundle.getLong(FlashCardsPagerFragment.CURRENT_ITEM)
                    it.viewModel.onFlashCardsPagerCurrentItemChanged(currentItem)
                }
            }
            else -> {
                (target as ((String, Bundle) -> Unit)).invoke(requestKey, bundle)
            }
        }
    }
}
