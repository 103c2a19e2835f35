/*
 * Binds a timer state and an enabled flag to the timer layout, then checks the text and enabled
 * state of the one text view they reach.
 */
package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.belriria.student.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timer.TimerState

@RunWith(RobolectricTestRunner::class)
class TimerViewBindingTest {
    @Test
    fun showsTheTimeLeftAsMinutesAndSecondsGreyedUnlessTheTimerRuns() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = DataBindingUtil.inflate<TimerViewBinding>(
            LayoutInflater.from(context), R.layout.timer_view, null, false)

        binding.setTimerState(TimerState(545))
        binding.setTimerEnabled(false)
        binding.executePendingBindings()
        // 545 splits as 545 / 60 = 9 minutes and 545 % 60 = 5 seconds. Seconds are padded to two
        // digits and minutes are not, giving 9:05 here and 0:59 for 59.
        assertEquals("9:05", binding.timerText.text.toString())
        assertFalse(binding.timerText.isEnabled)

        binding.setTimerState(TimerState(59))
        binding.setTimerEnabled(true)
        binding.executePendingBindings()
        assertEquals("0:59", binding.timerText.text.toString())
        assertTrue(binding.timerText.isEnabled)
    }
}
