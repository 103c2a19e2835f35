/*
 * Checks the privacy-settings screen reached from the settings list after a trial sign-in. It
 * covers its three consent rows, shows that ticking the analytics row and saving stores the
 * consents in the user settings, and checks that the screen then goes back to the settings list.
 * Each row is a titled checkbox layout and is read through its data binding.
 */
package com.belriria.student.feature.dashboard.settings.consent_settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.binding.LoadingButtonBinding
import com.belriria.student.R
import com.belriria.student.testing.await
import com.belriria.student.testing.openSettingsList
import com.belriria.student.testing.tapRow
import app.binding.TitledCheckboxBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.belriria.student.testing.signInForTrial
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usersettings.SharedPreferencesUserSettingsRepository
import usersettings.UserSettingKey

@RunWith(RobolectricTestRunner::class)
class ConsentModeSettingsFragmentTest {
    @Before
    fun signIn() {
        signInForTrial()
    }

    @Test
    fun theSettingsListOpensTheConsentsWhoseSwitchesAreSavedAndTheScreenCloses() {
        val (activity, settingsList) = openSettingsList()
        settingsList.tapRow("Privacy settings")
        // Waits for exactly three bound rows, so the index-0 reads below hit the analytics row and
        // not a list still filling in.
        val list = await { activity.findViewById<RecyclerView>(R.id.consentItems)?.takeIf { it.childCount == 3 } }
        val analytics = DataBindingUtil.getBinding<TitledCheckboxBinding>(list.getChildAt(0))!!
        assertEquals("I agree that my use of the app is analysed to improve it", analytics.title.text.toString())
        assertFalse(analytics.checkbox.isChecked)

        analytics.root.performClick()
        // The binding is fetched again from child 0 rather than reused, so the wait reads whatever
        // binding the row holds after the click.
        await { DataBindingUtil.getBinding<TitledCheckboxBinding>(list.getChildAt(0))?.checkbox?.takeIf { it.isChecked } }
        DataBindingUtil.findBinding<LoadingButtonBinding>(activity.requireViewById<View>(R.id.consentSaveButton))!!.button.performClick()

        // Saving navigates back, and the wait polls until the nav controller's current destination
        // is the settings list.
        await { if (activity.navController.currentDestination!!.id == R.id.settingsFragment) Unit else null }
        // A new repository over the activity's preferences reads what the save wrote. The defaults
        // are the opposite of the expected values (false for analytics, true for marketing), so a
        // key that was never written fails both asserts.
        val settings = SharedPreferencesUserSettingsRepository(activity)
        assertTrue(runBlocking { settings.getSetting(UserSettingKey.ANALYTICAL_CONSENT_ACCEPTED, false).first() })
        assertFalse(runBlocking { settings.getSetting(UserSettingKey.MARKETING_CONSENT_ACCEPTED, true).first() })
    }
}
