/*
 * Tests the expression list screens reached from Practice. The active list shows its title and
 * rows, keeps a row marked favourite once tapped, and sends its locked lesson to the shop. A
 * category's list starts a lesson that shows its expressions as flash cards, one per pager page,
 * while the progress bar follows the page. The shared open helpers return the hosting activity
 * together with the list's binding.
 */
package com.belriria.student.feature.dashboard.practice

import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import app.binding.LessonTimerBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import app.binding.ExpressionItemBinding
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.openActiveExpressionList
import com.belriria.student.testing.openExpressionList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpressionListActivityTest {
    @Test
    fun theActiveListShowsItsExpressionsKeepsAFavouriteAndSellsItsLockedLesson() {
        val (activity, list) = openActiveExpressionList()
        assertEquals("Active expressions", list.toolbar.title.toString())
        // Only rows currently attached to the RecyclerView are read, so the list holds what is on
        // screen.
        fun rows() = (0 until list.recyclerView.childCount).mapNotNull { DataBindingUtil.getBinding<ExpressionItemBinding>(list.recyclerView.getChildAt(it)) }
        val first = await { rows().takeIf { it.isNotEmpty() }?.first() }
        assertEquals("Good morning" to "Jó reggelt", first.expressionText.text.toString() to first.translatedExpressionText.text.toString())

        first.favouriteButton.performClick()
        // The row is read again, and the wait ends once its bound expression is marked favourite.
        await { rows().first().expressionItem?.expression?.takeIf { it.isFavourite } }

        assertEquals("Practise these expressions", list.startLessonButton.button.text.toString())
        list.startLessonButton.button.performClick()
        // The active list's lesson is locked for this user, so the button opens the shop, not a
        // lesson.
        assertEquals(ShopActivity::class.java.name, await { shadowOf(activity).nextStartedActivity }.component!!.className)
    }

    @Test
    fun aCategorysLessonShowsItsExpressionsACardAPage() {
        // The block passed in makes the helper wait until the list has its first row.
        val (activity, list) = openExpressionList { await { it.recyclerView.getChildAt(0) } }
        assertEquals("Greetings", list.toolbar.title.toString())
        await { list.startLessonButton.button.takeIf { it.isEnabled } }.performClick()
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, await { shadowOf(activity).nextStartedActivity }).setup().get()

        // Both the id and isShown are checked, so only the card on the visible page is read.
        fun card(id: Int) = await { lesson.findViewById<TextView>(id)?.takeIf { it.isShown } }.text.toString()
        assertEquals("Good morning" to "Jó reggelt", card(R.id.flashCardExpression) to card(R.id.flashCardTranslation))
        val progress = DataBindingUtil.findBinding<LessonTimerBinding>(lesson.requireViewById(R.id.lessonNavHost))!!.progressIndicator
        // The progress starts at 1 of 4. Setting the pager to its second page moves it to 2.
        await { progress.takeIf { it.progress == 1 && it.max == 4 } }
        lesson.requireViewById<ViewPager2>(R.id.pager).currentItem = 1
        await { progress.takeIf { it.progress == 2 } }
    }
}
