/*
 * Inflates the loading button layout and checks how the bound text and loading flag drive its
 * views. While loading, the progress view shows, the label is blank and the button is disabled
 * with a tint that differs from its enabled one. Once loading ends, the label and the enabled
 * state return.
 */
package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.belriria.student.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoadingButtonBindingTest {
    @Test
    fun whileLoadingTheProgressTakesTheTextsPlaceAndTheButtonTakesNoClicks() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = DataBindingUtil.inflate<LoadingButtonBinding>(
            LayoutInflater.from(context), R.layout.loading_button, null, false)

        binding.setText("Send")
        binding.setIsLoading(true)
        // Bindings are applied lazily, so without this flush the views would still hold their
        // inflated values when the assertions run.
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.progress.visibility)
        assertEquals("", binding.button.text.toString())
        assertFalse(binding.button.isEnabled)
        // A disabled button looks disabled.
        val tint = binding.button.backgroundTintList!!
        // state_enabled selects the enabled colour and an empty state set selects the fallback
        // entry; 0 is returned only when no entry matches.
        assertNotEquals(tint.getColorForState(intArrayOf(android.R.attr.state_enabled), 0), tint.getColorForState(intArrayOf(), 0))

        binding.setIsLoading(false)
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.progress.visibility)
        assertEquals("Send", binding.button.text.toString())
        assertTrue(binding.button.isEnabled)
    }
}
