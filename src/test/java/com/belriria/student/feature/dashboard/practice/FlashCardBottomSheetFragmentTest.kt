/*
 * Tests a flash card opened from the active expression list. A tap on the first row opens a
 * FlashCardBottomSheetFragment in the list's nav host. Its card shows the expression with its
 * translation, and the expression plays as soon as it opens. Two taps on the play button are then
 * followed through the view model's player state and slow-mode flags.
 */
package com.belriria.student.feature.dashboard.practice

import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.binding.ExpressionItemBinding
import app.binding.NotificationFlashCardBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.flash_card.FlashCardBottomSheetFragment
import com.belriria.student.testing.await
import com.belriria.student.testing.openActiveExpressionList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlashCardBottomSheetFragmentTest {
    @Test
    fun aTappedRowOpensItsFlashCardWhichShowsTheExpressionAndPlaysItThenSlowly() {
        val (activity, list) = openActiveExpressionList()
        await { list.recyclerView.getChildAt(0)?.let { DataBindingUtil.getBinding<ExpressionItemBinding>(it) } }.root.performClick()

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        // The wait ends only for a sheet whose view exists, so its bindings can be read.
        val fragment = await { navHost.childFragmentManager.fragments.firstOrNull { it is FlashCardBottomSheetFragment && it.view != null } as FlashCardBottomSheetFragment? }
        val card = DataBindingUtil.getBinding<NotificationFlashCardBinding>(fragment.requireView())!!.flashCard.expressionView
        await { card.expressionView.text.takeIf { it.isNotEmpty() } }
        assertEquals("Good morning" to "Jó reggelt", card.expressionView.text.toString() to card.titleView.text.toString())

        // The card plays its expression as it opens.
        val audio = fragment.viewModel.getExpression().value!!.audio!!
        // A position past 0 for this audio shows that playback began without a tap.
        await { fragment.viewModel.playerState.value.takeIf { it.audio == audio && it.position > 0 } }
        // The first tap plays at normal speed, with slow mode still off.
        card.audioView.playButton.performClick()
        await { fragment.viewModel.playerState.value.takeIf { it.audio == audio && it.duration > 0 } }
        assertEquals(false, fragment.viewModel.isSlowModeEnabled().value)
        // The second tap turns slow mode on, and the player keeps the same audio.
        card.audioView.playButton.performClick()
        await { fragment.viewModel.isSlowModeEnabled().value.takeIf { it } }
        await { fragment.viewModel.playerState.value.takeIf { it.audio == audio } }
    }
}
