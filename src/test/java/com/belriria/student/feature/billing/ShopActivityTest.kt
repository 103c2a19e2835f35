/*
 * Covers the shop activity's three start destinations: the sales paywall for locked content, the
 * shop list, and the welcome shown after buying. Each test reaches its destination by signing in
 * on the onboarding with the trial button and then starting the shop the way the app's screens do.
 * Buying and restoring lead to a store error screen here, which the tests close before going on.
 * Texts are read through text, which waits for non-empty content. Link taps are checked through
 * the intent of the next started activity.
 */
package com.belriria.student.feature.billing

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.testing.await
import com.google.android.material.appbar.MaterialToolbar
import navigation.startShopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopActivityTest {
    /** Signs in with a trial account and opens the shop activity at [destination], as the app's screens do. */
    private fun openShop(destination: ShopActivityStartDestination): ShopActivity {
        // The onboarding runs for real, so signing in takes the same path as a user tapping the
        // trial button.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        onboarding.requireViewById<View>(R.id.trialLoginButton).performClick()
        // Waiting for termsTitle holds off until the sign-in result has moved the onboarding on,
        // before the shop is started.
        await { onboarding.findViewById<View>(R.id.termsTitle) }
        // startShopActivity only records an intent on the onboarding; the shop is built from that
        // recorded intent, so its extras carry the destination.
        onboarding.startShopActivity(destination)
        return Robolectric.buildActivity(ShopActivity::class.java, shadowOf(onboarding).nextStartedActivity).setup().get()
    }

    /**
     * ifEmpty { null } keeps await retrying while the text view exists but has not been bound yet.
     */
    private fun text(shop: ShopActivity, id: Int) = await { shop.findViewById<TextView>(id)?.text?.toString()?.ifEmpty { null } }

    @Test
    fun lockedContentOpensTheSalesPaywallWhoseTrialLeadsToTheShopWhereTheStoreIsUnavailable() {
        val shop = openShop(ShopActivityStartDestination.Sales(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)))
        assertEquals("This lesson is part of Pro. Unlock every lesson of every level.", text(shop, R.id.salesDescription))
        assertEquals("Try Pro free for 7 days.", text(shop, R.id.salesTrialText))

        shop.requireViewById<View>(R.id.salesTermsButton).performClick()
        // The terms link is awaited, since the activity may be started after the click handler
        // returns.
        val link = await { shadowOf(shop).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://belriria.com/terms-and-conditions"), link.data)

        val becomePro = shop.requireViewById<View>(R.id.salesBecomeProButton).requireViewById<TextView>(R.id.button)
        assertEquals("Start free trial", becomePro.text.toString())
        // Tapping buy leads to the store error rather than a purchase flow.
        becomePro.performClick()
        assertTrue(text(shop, R.id.storeErrorMessage)!!.startsWith("Purchases go through Google Play billing"))
        shop.requireViewById<View>(R.id.storeErrorCloseButton).performClick()
        // After closing the error a toolbar returns; its Back is found by content description, and
        // exactly one match is required.
        await { shop.findViewById<MaterialToolbar>(R.id.toolbar) }
        val back = ArrayList<View>().also { shop.requireViewById<View>(R.id.toolbar).findViewsWithText(it, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        back.single().performClick()
        // Back returns to the paywall, whose button text is checked again to prove it is the same
        // screen.
        assertEquals("Start free trial", await { shop.findViewById<View>(R.id.salesBecomeProButton)?.findViewById<TextView>(R.id.button) }.text.toString())
        // The close item is fired directly through the toolbar menu, and the activity is then
        // expected to finish.
        shop.requireViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.salesCloseMenuItem, 0)
        await { shop.isFinishing.takeIf { it } }
    }

    @Test
    fun theShopShowsTheStoreErrorThenItsTermsRestoreAndClose() {
        val shop = openShop(ShopActivityStartDestination.Shop)
        await { shop.findViewById<View>(R.id.storeErrorCloseButton) }.performClick()
        // The list is awaited until it has exactly two rows: the header text and the row with
        // terms and restore.
        val list = await { shop.findViewById<RecyclerView>(R.id.list)?.takeIf { it.childCount == 2 } }
        assertEquals("Learn without limits with Belriria Pro", (list.getChildAt(0) as TextView).text.toString())
        assertFalse(shop.requireViewById<View>(R.id.shopBuyButton).isEnabled)
        // Opened straight on the shop, the toolbar has no navigation icon.
        assertNull(shop.requireViewById<MaterialToolbar>(R.id.toolbar).navigationIcon)

        // Clicking the row itself opens the terms, while its restore button opens the store error
        // again.
        list.getChildAt(1).performClick()
        assertEquals(Uri.parse("https://belriria.com/terms-and-conditions"), await { shadowOf(shop).nextStartedActivity }.data)

        list.getChildAt(1).requireViewById<View>(R.id.shopRestoreButton).performClick()
        await { shop.findViewById<View>(R.id.storeErrorCloseButton) }.performClick()
        await { shop.findViewById<MaterialToolbar>(R.id.toolbar) }.menu.performIdentifierAction(R.id.shopCloseMenuItem, 0)
        await { shop.isFinishing.takeIf { it } }
    }

    @Test
    fun theProWelcomeGreetsAndStartingToLearnClosesIt() {
        val shop = openShop(ShopActivityStartDestination.ProWelcome)
        assertEquals("Welcome to Belriria Pro!", text(shop, R.id.proWelcomeTitle))
        shop.requireViewById<View>(R.id.proWelcomeStartButton).performClick()
        // The start button finishes the activity at once, so no await is needed here.
        assertTrue(shop.isFinishing)
    }
}
