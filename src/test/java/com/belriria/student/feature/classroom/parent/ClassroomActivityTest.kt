/*
 * Tests the classroom activity. For a joined class it checks the toolbar title and the Open and
 * Closed tabs, and it also checks the empty state and the error dialog with retry for a class not
 * joined. The support menu is checked too, whose last item leaves the class. openClassroom joins a
 * class by code and opens it. shownTexts reads titles only from the resumed assignments fragment,
 * because other tab fragments can exist without being the one shown. Leaving is proven twice: the
 * classroom finishes, and the dashboard's class list falls back to its placeholder.
 */
package com.belriria.student.feature.classroom.parent

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.classroom.ClassModel
import app.classroom.Teacher
import binding.ClassroomActivityBinding
import classroom.ClassroomArgs
import com.belriria.student.R
import com.belriria.student.feature.classroom.assignments.AssignmentsFragment
import com.belriria.student.feature.classroom.class_list.ClassroomClassListFragment
import com.belriria.student.feature.classroom.menu.ClassroomMenuFragment
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.awaitScreen
import com.belriria.student.testing.openClassroom
import com.belriria.student.testing.signInAsTrial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ClassroomActivityTest {
    /** The assignment titles that the tab shown lists. */
    private fun ClassroomActivity.shownTexts(): List<String> {
        // With no resumed tab yet the result is empty, which makes the await calls below retry.
        val tab = supportFragmentManager.fragments.filterIsInstance<AssignmentsFragment>().firstOrNull { it.isResumed } ?: return emptyList()
        val list = tab.requireView().requireViewById<RecyclerView>(R.id.assignmentsList)
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.assignmentTitle).text.toString() }
    }

    @Test
    fun theClassShowsItsOpenAndClosedAssignmentsInTabs() {
        val classroom = openClassroom("BLR123")
        // The activity binding is found from a view inside its layout.
        val binding = DataBindingUtil.findBinding<ClassroomActivityBinding>(classroom.requireViewById(R.id.viewPager))!!
        assertEquals("Riverside Secondary School", binding.toolbar.title.toString())
        assertEquals(listOf("Open", "Closed"), (0 until binding.tabLayout.tabCount).map { binding.tabLayout.getTabAt(it)!!.text.toString() })
        // ifEmpty { null } keeps the wait going until the open tab's list has filled.
        assertEquals(listOf("Talking about the future"), await { classroom.shownTexts().ifEmpty { null } })

        // Selecting the second tab moves the pager; the wait lasts until two closed assignments
        // are shown.
        binding.tabLayout.getTabAt(1)!!.select()
        assertEquals(
            listOf("Present simple: daily routines", "Irregular verbs, part 1"),
            await { classroom.shownTexts().takeIf { it.size == 2 } },
        )
    }

    @Test
    fun aTabWithoutAssignmentsSaysSo() {
        val classroom = openClassroom("KLM456")
        DataBindingUtil.findBinding<ClassroomActivityBinding>(classroom.requireViewById(R.id.viewPager))!!.tabLayout.getTabAt(1)!!.select()
        // isShown needs the view and every ancestor to be visible, so an empty view in a hidden
        // tab does not count.
        await { classroom.supportFragmentManager.fragments.firstNotNullOfOrNull { f -> f.view?.findViewById<View>(R.id.assignmentsEmpty)?.takeIf { it.isShown } } }
    }

    @Test
    fun aClassTheLearnerHasNotJoinedShowsTheErrorWithRetry() {
        signInAsTrial()
        // The class is built by hand with id 1 and never joined, so loading it ends in the error
        // dialog.
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtras(ClassroomArgs(ClassModel(1, "Riverside Secondary School", Teacher("Anna Kovács"), false, "en")).toBundle())
        Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup()
        // await retries until the latest dialog is an AlertDialog.
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals("Something went wrong. Please try again.", dialog.requireViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun theSupportMenuListsTheClassroomMenuAndLeavingClosesTheClassAndTakesItOffTheClassList() {
        // The dashboard controller is passed in so the classroom opens from it; the dashboard is
        // then paused and stopped, as it would be behind the classroom.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java)
        val classroom = openClassroom("BLR123", dashboard)
        dashboard.pause().stop()
        val binding = DataBindingUtil.findBinding<ClassroomActivityBinding>(classroom.requireViewById(R.id.viewPager))!!
        binding.toolbar.menu.performIdentifierAction(R.id.supportMenuItem, 0)
        // The menu fragment is found by its TAG, and the wait lasts until its list has at least
        // one row.
        val menu = await { (classroom.supportFragmentManager.findFragmentByTag(ClassroomMenuFragment.TAG) as? ClassroomMenuFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.childCount > 0 } }
        val items = (0 until menu.childCount).map { (menu.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Terms and Conditions of the class", "Privacy Policy of the class", "Leave this class"), items)

        menu.getChildAt(0).performClick()
        assertEquals("https://belriria.com/classroom/terms-and-conditions", await { shadowOf(classroom).nextStartedActivity }.data.toString())
        // The third row leaves the class, after which the classroom must finish.
        menu.getChildAt(2).performClick()
        await { classroom.takeIf { it.isFinishing } }
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, the menu sheet must have been removed.
        assertTrue(classroom.supportFragmentManager.findFragmentByTag(ClassroomMenuFragment.TAG) == null)

        // Restarting and resuming the dashboard makes its class list load again, and with the
        // class left it must show the placeholder row.
        dashboard.restart().resume()
        val list = dashboard.get().awaitScreen<ClassroomClassListFragment>().requireView() as RecyclerView
        await { (list.getChildAt(0) as? TextView)?.text?.toString()?.takeIf { it == "You are not in any class yet. Tap here to join one." } }
    }
}
