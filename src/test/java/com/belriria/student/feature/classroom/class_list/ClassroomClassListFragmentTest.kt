package com.belriria.student.feature.classroom.class_list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import classroom.ClassroomArgs
import com.belriria.student.R
import com.belriria.student.feature.classroom.parent.ClassroomActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.joinClass
import com.belriria.student.testing.signInAsTrial
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassroomClassListFragmentTest {

    /** The class list, opened over the activity: nothing in the app routes to it yet. */
    private fun openList(joinedCode: String?): RecyclerView {
        val activity = joinedCode?.let { joinClass(it) } ?: signInAsTrial()
        val fragment = ClassroomClassListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView() as RecyclerView
    }

    private fun shownTexts(list: RecyclerView) = await {
        (0 until list.childCount).map { list.getChildAt(it).let { row -> row as? TextView ?: row.requireViewById(R.id.classItem) }.text.toString() }
            .ifEmpty { null }
    }

    @Test
    fun theListShowsTheJoinedClassWithItsTeacherThenTheCount() {
        assertEquals(listOf("Riverside Secondary School (Anna Kovács)", "Classes: 1"), shownTexts(openList("BLR123")))
    }

    @Test
    fun aLearnerInNoClassSeesThePlaceholder() {
        assertEquals(listOf("You are not in any class yet"), shownTexts(openList(null)))
    }

    @Test
    fun tappingAClassOpensItsClassroom() {
        val list = openList("BLR123")
        shownTexts(list)
        list.getChildAt(0).requireViewById<TextView>(R.id.classItem).performClick()
        val started = shadowOf(list.context as android.app.Activity).nextStartedActivity
        assertEquals(ClassroomActivity::class.java.name, started.component!!.className)
        assertEquals("Riverside Secondary School", ClassroomArgs.fromBundle(started.extras!!).classroom.name)
    }
}
