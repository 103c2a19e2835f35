/*
 * Walks the terms screen's checkboxes through a series of toggles and, after each one, checks the
 * six states in the order the list comment gives. Continue should need only the terms and the
 * privacy policy. Agree all should follow whether all four boxes are ticked, and toggling it
 * should tick or clear every box.
 */
package terms

import android.os.Looper
import androidx.lifecycle.viewModelScope
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import crashlytics.LogCrashlyticsLogger
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracking.LogAnalytics
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class TermsAndConditionsViewModelImplTest {
    @Test
    fun continueNeedsTheTermsAndThePrivacyPolicyAndAgreeAllTicksOrClearsEveryBox() {
        val repository = UserRepositoryImpl(DatabaseModule().run { userDao(database(RuntimeEnvironment.getApplication())) }, StandInServer())
        val viewModel = TermsAndConditionsViewModelImpl(LogCrashlyticsLogger(), repository, "t", "p", "pat", "pap", LogAnalytics())
        // Keeps buttonState collected in the view model's scope for the whole test, before any
        // toggle runs.
        viewModel.viewModelScope.launch { viewModel.buttonState.collect {} }
        fun state(step: () -> Unit): List<Boolean> {
            step()
            // Runs the work queued on the paused Robolectric main looper, so the states read below
            // include this step's toggles.
            shadowOf(Looper.getMainLooper()).idle()
            return with(viewModel) {
                listOf(termsAndConditionState, privacyPolicyState, marketingConsentState, analyticalConsentState, agreeAllState, buttonState)
                    .map { it.value }
            }
        }

        // terms, privacy, marketing, analytics, agree all, continue
        assertEquals(listOf(false, false, true, true, false, false), state { viewModel.onMarketingConsentToggled(); viewModel.onAnalyticalConsentToggled() })
        // The unnumbered step above shows that the two optional consents alone leave continue off;
        // the terms alone still leave it off.
        assertEquals(listOf(true, false, true, true, false, false), state { viewModel.onTermsAndConditionToggled() })
        // With all four boxes ticked, agree all turns on, and the two required boxes turn continue
        // on.
        assertEquals(listOf(true, true, true, true, true, true), state { viewModel.onPrivacyPolicyToggled() })
        // Agree all, while it is on, clears every box.
        assertEquals(listOf(false, false, false, false, false, false), state { viewModel.onAgreeAllToggled() })
        // Agree all ticks every box again; unticking marketing turns agree all off, while continue
        // stays on because the required boxes remain ticked.
        assertEquals(listOf(true, true, false, true, false, true), state { viewModel.onAgreeAllToggled(); viewModel.onMarketingConsentToggled() })
    }
}
