/*
 * Tests the class join sheet. A typed code looks the class up and reveals the name input, and the
 * join button enables only with a known code, a name and both boxes ticked. A code passed in
 * arguments shows the class in place of the code input. The sheet is opened in two ways: through
 * openJoinSheet from the testing helpers, or through openJoinSheetByHand, which shows the fragment
 * over the onboarding with chosen arguments.
 */
package com.belriria.student.feature.classroom.join

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import app.binding.ValidationFormBinding
import com.belriria.student.testing.await
import com.belriria.student.testing.openJoinSheet
import com.belriria.student.testing.signInAsTrial
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassroomJoinFragmentTest {
    /** A trial user (who has no name yet) signed in; the join sheet shown over the onboarding, as a deep link opens it. */
    private fun openJoinSheetByHand(arguments: Bundle): ValidationFormBinding {
        val onboarding = signInAsTrial()
        // The tag "join" lets the fragment be found again; idling commits the dialog's transaction
        // before the lookup.
        ClassroomJoinFragment().apply { this.arguments = arguments }.show(onboarding.supportFragmentManager, "join")
        shadowOf(Looper.getMainLooper()).idle()
        // The binding is taken from the fragment's view, retried until that view exists.
        return await { onboarding.supportFragmentManager.findFragmentByTag("join")?.view?.let { DataBindingUtil.getBinding<ValidationFormBinding>(it) } }
    }

    @Test
    fun aTypedCodeShowsTheClassAndTheLearnerJoinsUnderTheNameGiven() {
        val (dashboard, _, form) = openJoinSheet()
        // The lowercase code still finds the class that other tests join as BLR123; the class
        // details are shown in the first input's error text.
        form.firstInput.editText.setText("blr123")
        assertEquals("Riverside Secondary School, teacher: Anna Kovács", await { form.firstInput.errorText.text.toString().ifEmpty { null } })
        assertEquals(View.VISIBLE, form.secondInput.root.visibility)
        // With no name and no boxes ticked, join stays disabled.
        assertFalse(form.primaryButton.button.isEnabled)

        form.secondInput.editText.setText("Ada Lovelace")
        form.firstCheckbox.checkbox.performClick()
        form.secondCheckbox.checkbox.performClick()
        await { form.primaryButton.button.takeIf { it.isEnabled } }.performClick()

        // Joining is confirmed in two steps: the sheet leaves the window, then the stored user's
        // full name changes to the one typed.
        await { if (form.root.isAttachedToWindow) null else Unit }
        await { runBlocking { dashboard.userRepository.observeUser().first() }?.fullName?.takeIf { it == "Ada Lovelace" } }
    }

    @Test
    fun aWrongCodeShowsTheErrorAndKeepsJoinDisabled() {
        val (_, _, form) = openJoinSheet()
        form.firstInput.editText.setText("XYZ999")
        assertEquals("No class has this code.", await { form.firstInput.errorText.text.toString().ifEmpty { null } })
        form.secondInput.editText.setText("Ada Lovelace")
        form.firstCheckbox.checkbox.performClick()
        form.secondCheckbox.checkbox.performClick()
        // The idle lets any pending enable update run first, so the disabled state asserted below
        // is settled.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(form.primaryButton.button.isEnabled)
    }

    @Test
    fun aDeepLinkCodeShowsTheClassInPlaceOfTheCodeInput() {
        // Both a class code and an invitation token are passed, as a deep link supplies them.
        val form = openJoinSheetByHand(bundleOf(ClassroomJoinFragment.ARG_CLASSROOM_CODE to "KLM456", ClassroomJoinFragment.ARG_INVITATION_TOKEN to "invite-1"))
        assertEquals("Hillside Language School, teacher: Peter Novak", await { form.description.text?.toString()?.ifEmpty { null } })
        assertEquals(View.GONE, form.firstInput.root.visibility)
        // The checkbox is awaited on its own, since it may become visible after the description.
        await { form.firstCheckbox.root.takeIf { it.visibility == View.VISIBLE } }
    }
}
