package util

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.belriria.student.feature.classroom.parent.ClassroomActivity

/** The classroom toolbar's support menu: each item goes to the view model; handled. */
class SupportMenuClickListener(private val activity: ClassroomActivity) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.viewModel.onMenuItemClicked()
        return true
    }
}
