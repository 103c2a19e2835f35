package com.belriria.student.feature.classroom.class_list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.testing.await
import com.belriria.student.testing.joinClass
import com.belriria.student.testing.signInAsTrial
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassroomClassListFragmentTest {

    /** The class list, opened over the activity: nothing in the app routes to it yet. */
    private fun shownTexts(joinedCode: String?): List<String> {
        val activity = joinedCode?.let { joinClass(it) } ?: signInAsTrial()
        val fragment = ClassroomClassListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView() as RecyclerView
        return await { (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }.ifEmpty { null } }
    }

    @Test
    fun theListShowsTheJoinedClassWithItsTeacherThenTheCount() {
        assertEquals(listOf("Riverside Secondary School (Anna Kovács)", "Classes: 1"), shownTexts("BLR123"))
    }

    @Test
    fun aLearnerInNoClassSeesThePlaceholder() {
        assertEquals(listOf("You are not in any class yet"), shownTexts(null))
    }
}
