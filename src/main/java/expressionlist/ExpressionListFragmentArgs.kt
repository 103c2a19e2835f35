/*
 * Carries the single required ExpressionListType argument into and out of a Bundle under the key
 * "type", so both directions must use that same key string. toBundle writes the value as
 * Parcelable when the type implements Parcelable, and otherwise as Serializable. fromBundle reads
 * that key back and throws when the key is absent, when it holds null, or when the type implements
 * neither interface.
 */
package expressionlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import java.io.Serializable

data class ExpressionListFragmentArgs constructor(
        val type: ExpressionListType
    ) : NavArgs {
        fun toBundle(): Bundle {
            val result = Bundle()
            // Parcelable is checked before Serializable, so a type implementing both is written
            // with putParcelable.
            if (Parcelable::class.java.isAssignableFrom(ExpressionListType::class.java)) {
                result.putParcelable("type", type as Parcelable)
        } else {
            if (Serializable::class.java.isAssignableFrom(ExpressionListType::class.java)) {
                result.putSerializable("type", type as Serializable)
            } else {
                throw UnsupportedOperationException(ExpressionListType::class.java.name +
                    " must implement Parcelable or Serializable or must be" +
                    " an Enum.")
            }
        }
            return result
        }

        companion object {
            @JvmStatic
            fun fromBundle(bundle: Bundle): ExpressionListFragmentArgs {
                // Setting this class's loader on the bundle lets a Parcelable value resolve the
                // ExpressionListType class when it is read.
                bundle.setClassLoader(ExpressionListFragmentArgs::class.java.classLoader)
                val __type : ExpressionListType?
                if (bundle.containsKey("type")) {
                    if (Parcelable::class.java.isAssignableFrom(ExpressionListType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ExpressionListType::class.java)) {
                        __type = bundle.get("type") as ExpressionListType?
                    } else {
                        throw UnsupportedOperationException(ExpressionListType::class.java.name +
                            " must implement Parcelable or Serializable or must be" +
                            " an Enum.")
                    }
                    // A key that is present but holds null is rejected like a missing one, because
                    // the property is non-null.
                    if (__type == null) {
                        throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")}
                } else {
                    throw IllegalArgumentException("Required argument \"type\" is missing and" +
                        " does not have an android:defaultValue")
                }
                return ExpressionListFragmentArgs(__type)
            }
        }
    }
