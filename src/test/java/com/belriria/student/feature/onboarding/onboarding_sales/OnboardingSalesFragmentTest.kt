package com.belriria.student.feature.onboarding.onboarding_sales

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.SalesCardsBinding
import com.belriria.student.R
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.testing.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnboardingSalesFragmentTest {
    @Test
    fun theOnboardingOfferShowsItsCardsWithNoStorePriceAndItsRestoreAndBuyReachTheStore() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        onboarding.requireViewById<View>(R.id.trialLoginButton).performClick()
        await { onboarding.findViewById<View>(R.id.termsTitle) }
        // Nothing in the app opens the onboarding offer yet: it is shown in the onboarding activity here.
        onboarding.supportFragmentManager.beginTransaction().replace(android.R.id.content, OnboardingSalesFragment()).commitNow()
        val binding = DataBindingUtil.findBinding<SalesCardsBinding>(await { onboarding.findViewById<View>(R.id.salesCardsBuyButton) })!!
        val header = ArrayList<View>().also { binding.root.findViewsWithText(it, "Learn without limits with Belriria Pro", View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(1, header.size)
        // No store prices the subscription here: no price shows and the loading button stays disabled.
        assertEquals("", binding.priceText.text.toString())
        assertFalse(binding.loadingButton.button.isEnabled)

        binding.restoreButton.performClick()
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.dismiss()

        binding.buyButton.performClick()
        assertEquals(ShopActivity::class.java.name, await { shadowOf(onboarding).nextStartedActivity }.component!!.className)
    }
}
