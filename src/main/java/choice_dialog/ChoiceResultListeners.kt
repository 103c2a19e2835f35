package choice_dialog

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.choice_dialog.Choice

/**
 * Sets a function to be invoked when the user makes a specific choice.
 *
 * This function listens to the results from the choice fragment and calls the given `listener`
 * function with the selected choice.
 */
public fun BaseFragment.setChoiceResultListener(listener: (Choice) -> Unit) {
    // Same request key as setChangeProfileListener, so registering both on one fragment lets the
    // later one replace the earlier.
    setFragmentResultListener("CHOICE_REQUEST_KEY") { _, bundle ->
        val choice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed overload exists from API 33; older versions need the deprecated call and a
            // safe cast.
            bundle.getParcelable("CHOICE", Choice::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("CHOICE") as? Choice
        }
        // Missing or non-Choice values are dropped silently.
        if (choice != null) {
            listener(choice)
        }
    }
}

/**
 * Sets a function to be invoked only if the selected choice is for changing a profile.
 *
 * This function listens to the results from the choice fragment and calls the given `onChangeProfile`
 * function only if the user selected the choice to change their profile. If they selected a different option,
 * the function does nothing.
 */
internal fun BaseFragment.setChangeProfileListener(onChangeProfile: (FragmentActivity) -> Unit) {
    setFragmentResultListener("CHOICE_REQUEST_KEY") { _, bundle ->
        val choice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("CHOICE", Choice::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("CHOICE") as? Choice
        }
        // Every other choice, and a missing one, is ignored.
        when (choice) {
            Choice.CHANGE_B2C_PROFILE -> onChangeProfile(requireActivity())
            else -> Unit
        }
    }
}
