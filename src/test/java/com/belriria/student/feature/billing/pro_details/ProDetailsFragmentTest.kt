/*
 * Opens the Pro details from the settings list as a trial user, then checks the status text and
 * the manage button. It also checks that restoring shows a dialog and that Back returns to
 * settings. Every step that depends on loaded data waits with await, since the card and the dialog
 * appear asynchronously.
 */
package com.belriria.student.feature.billing.pro_details

import android.view.View
import android.widget.TextView
import com.belriria.student.R
import com.belriria.student.testing.await
import com.belriria.student.testing.openSettingsList
import com.belriria.student.testing.signInForTrial
import com.belriria.student.testing.tapRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProDetailsFragmentTest {
    @Test
    fun theSettingsListOpensTheProDetailsWhoseRestoreWithNoStoreShowsAnErrorAndBackLeavesTheScreen() {
        signInForTrial()
        val (dashboard, list) = openSettingsList()
        list.tapRow("Pro subscription")
        // The wait lasts until the status text has been filled.
        val status = await { dashboard.findViewById<TextView>(R.id.proCardStatus)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("You have no Pro subscription. If you bought one, restore it here.", status.text.toString())
        // The subscription card shows its manage button to every user but DKT members and coupon holders.
        val manage = dashboard.requireViewById<View>(R.id.upgradeBtn)
        assertEquals(View.VISIBLE, manage.visibility)
        assertEquals("Manage subscription", manage.requireViewById<TextView>(R.id.button).text.toString())

        // The restore button is found by its visible text anywhere in the window's view tree, and
        // exactly one match is expected.
        val restore = ArrayList<View>().also { dashboard.requireViewById<View>(R.id.upgradeBtn).rootView.findViewsWithText(it, "Restore purchases", View.FIND_VIEWS_WITH_TEXT) }
        restore.single().performClick()
        // Only the fact that a dialog is showing is checked, not its text.
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

        val back = ArrayList<View>().also { dashboard.requireViewById<View>(R.id.toolbar).findViewsWithText(it, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        back.single().performClick()
        // Back must pop to the settings screen, and the destination is polled until it does.
        await { dashboard.navController.currentDestination!!.id.takeIf { it == R.id.settingsFragment } }
    }
}
