/*
 * Plays a fixed vibration pattern for each kind of feedback on the device vibrator, using waveform
 * effects where the platform has them.
 */
package vibration

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import javax.inject.Inject

/**
 * Timings alternate off and on in milliseconds, starting with off: SUCCESS waits 0, buzzes 40,
 * rests 80 and buzzes 40.
 */
enum class VibrationType(val timings: LongArray) {
    CLICK(longArrayOf(0, 20)),
    SUCCESS(longArrayOf(0, 40, 80, 40)),
    ERROR(longArrayOf(0, 80, 60, 80, 60, 80)),
    LEVEL_UP(longArrayOf(0, 60, 60, 60, 60, 250)),
}

/**
 * Haptic feedback: a tap, a correct or a wrong answer, a level reached.
 */
interface Vibrator {
    fun vibrate(type: VibrationType)
}

class AndroidVibrator @Inject constructor(context: Context) : Vibrator {
    private val vibrator = context.getSystemService(android.os.Vibrator::class.java)

    override fun vibrate(type: VibrationType) {
        // Returns without vibrating when the service is missing or the device has no vibrator.
        if (vibrator?.hasVibrator() != true) return
        // From API 26 a VibrationEffect is used; older devices take the deprecated pattern call. A
        // repeat index of -1 plays the pattern once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(type.timings, -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(type.timings, -1)
        }
    }
}
