/*
 * Navigation arguments holding one required ChoiceType, rebuilt from a Bundle by fromBundle.
 */
package choice_dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.belriria.student.feature.choice_dialog.ChoiceType
import java.io.Serializable

public data class ChoiceFragmentArgs(
  public val args: ChoiceType,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ChoiceFragmentArgs {
      // The class loader is set first so that the stored Parcelable or Serializable value can be
      // unpacked.
      bundle.setClassLoader(ChoiceFragmentArgs::class.java.classLoader)
      val __args : ChoiceType?
      if (bundle.containsKey("args")) {
        // A reflection check on ChoiceType fails with UnsupportedOperationException if the type is
        // neither Parcelable nor Serializable.
        if (Parcelable::class.java.isAssignableFrom(ChoiceType::class.java) ||
            Serializable::class.java.isAssignableFrom(ChoiceType::class.java)) {
          __args = bundle.get("args") as ChoiceType?
        } else {
          throw UnsupportedOperationException(ChoiceType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present but null "args" entry is rejected like a missing one, with
        // IllegalArgumentException.
        if (__args == null) {
          throw IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue")
      }
      return ChoiceFragmentArgs(__args)
    }
  }
}
