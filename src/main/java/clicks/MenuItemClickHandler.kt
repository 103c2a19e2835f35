package clicks

import classroommenu.ClassroomMenuItem
import com.belriria.student.feature.classroom.menu.ClassroomMenuFragment

/** A tap on a classroom menu item: goes to the menu's view model. */
class MenuItemClickHandler(private val fragment: ClassroomMenuFragment) : (ClassroomMenuItem) -> Unit {
    override fun invoke(item: ClassroomMenuItem) = fragment.viewModel.onItemClicked(item)
}
