/*
 * Joins class "BLR123" through the shared join helper and checks that the class list shows the
 * class row with its teacher, followed by the count row. A row is read as a TextView, or through
 * its classItem child when the row is a container. await waits until both rows are laid out.
 */
package com.belriria.student.feature.classroom.class_list

import android.widget.TextView
import com.belriria.student.R
import com.belriria.student.testing.await
import com.belriria.student.testing.joinClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassroomClassListFragmentTest {
    @Test
    fun theClassJoinedFromThePlaceholderShowsWithItsTeacherThenTheCount() {
        val (_, list) = joinClass("BLR123")
        val shown = await {
            (0 until list.childCount).map { list.getChildAt(it).let { row -> row as? TextView ?: row.requireViewById(R.id.classItem) }.text.toString() }
                .takeIf { it.size == 2 }
        }
        assertEquals(listOf("Riverside Secondary School (Anna Kovács)", "Classes: 1. Tap here to join another."), shown)
    }
}
