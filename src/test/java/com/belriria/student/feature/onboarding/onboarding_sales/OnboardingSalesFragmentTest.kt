/*
 * Drives a trial user under Robolectric from the onboarding terms to the sales cards, checks what
 * the offer shows, and follows where its buttons lead. After accepting the terms, the test polls
 * with await for the sales binding. It checks the header and the empty price, dismisses the dialog
 * that restore opens, and opens the trial explainer by building ShopActivity from the intent the
 * onboarding started. It then closes the explainer, and closing the offer must start the dashboard
 * and finish the onboarding.
 */
package com.belriria.student.feature.onboarding.onboarding_sales

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.SalesCardsBinding
import app.binding.TermsAndConditionsBinding
import com.belriria.student.R
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.signInAsTrial
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnboardingSalesFragmentTest {
    @Test
    fun afterTheTermsTheOfferShowsWithNoStorePriceItsTrialIsExplainedAndItsCloseOpensTheDashboard() {
        val onboarding = signInAsTrial()
        val terms = DataBindingUtil.findBinding<TermsAndConditionsBinding>(onboarding.requireViewById(R.id.termsTitle))!!
        // Only the fourth and fifth checkboxes are ticked, and the accept button is awaited until
        // enabled, so these two must be enough to enable it.
        terms.fourthCheckbox.checkbox.performClick()
        terms.fifthCheckbox.checkbox.performClick()
        await { terms.acceptButton.button.takeIf { it.isEnabled } }.performClick()

        // await keeps running the main looper until the buy button exists, and findBinding on that
        // view returns the binding of the sales cards it belongs to.
        val binding = DataBindingUtil.findBinding<SalesCardsBinding>(await { onboarding.findViewById<View>(R.id.salesCardsBuyButton) })!!
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, and
        // exactly one such view is expected under the cards.
        val header = ArrayList<View>().also { binding.root.findViewsWithText(it, "Learn without limits with Belriria Pro", View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(1, header.size)
        // No store prices the subscription here: no price shows and the loading button stays disabled.
        assertEquals("", binding.priceText.text.toString())
        assertFalse(binding.loadingButton.button.isEnabled)

        binding.restoreButton.performClick()
        // The restore tap must open a dialog; await returns it once it is showing, and it is
        // dismissed before the buy tap.
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.dismiss()

        // A new user may start a trial: what it gives is explained first.
        binding.buyButton.performClick()
        // Robolectric records started activities instead of running them, so the recorded intent
        // is built into ShopActivity here.
        val explainer = Robolectric.buildActivity(ShopActivity::class.java, await { shadowOf(onboarding).nextStartedActivity }).setup().get()
        assertEquals("Try Pro free for 7 days.", await { explainer.requireViewById<TextView>(R.id.trialExplainerText).text.toString().ifEmpty { null } })
        explainer.requireViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.salesCloseMenuItem, 0)
        await { explainer.takeIf { it.isFinishing } }

        binding.toolbar.menu.performIdentifierAction(R.id.salesCloseMenuItem, 0)
        // nextStartedActivity removes the intent it returns, so the ShopActivity intent already
        // taken is not seen again here.
        assertEquals(DashboardActivity::class.java.name, await { shadowOf(onboarding).nextStartedActivity }.component!!.className)
        assertTrue(onboarding.isFinishing)
    }
}
