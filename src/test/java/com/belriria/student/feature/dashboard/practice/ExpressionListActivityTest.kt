package com.belriria.student.feature.dashboard.practice

import androidx.databinding.DataBindingUtil
import app.binding.ExpressionItemBinding
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.openActiveExpressionList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpressionListActivityTest {
    @Test
    fun theActiveListShowsItsExpressionsKeepsAFavouriteAndSellsItsLockedLesson() {
        val (activity, list) = openActiveExpressionList()
        assertEquals("Active expressions", list.toolbar.title.toString())
        fun rows() = (0 until list.recyclerView.childCount).mapNotNull { DataBindingUtil.getBinding<ExpressionItemBinding>(list.recyclerView.getChildAt(it)) }
        val first = await { rows().takeIf { it.isNotEmpty() }?.first() }
        assertEquals("Good morning" to "Jó reggelt", first.expressionText.text.toString() to first.translatedExpressionText.text.toString())

        first.favouriteButton.performClick()
        await { rows().first().expressionItem?.expression?.takeIf { it.isFavourite } }

        assertEquals("Practise these expressions", list.startLessonButton.button.text.toString())
        list.startLessonButton.button.performClick()
        assertEquals(ShopActivity::class.java.name, await { shadowOf(activity).nextStartedActivity }.component!!.className)
    }
}
