/*
 * Carries the practice-lessons page's lesson type through a navigation Bundle under the key
 * "type". toBundle writes it as a Serializable, and fromBundle reads it back and fails if the key
 * is missing or its value is null.
 */
package lessons

import android.os.Bundle
import androidx.navigation.NavArgs
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType

/** The practice-lessons page's argument, as Safe Args writes it: the type of lessons it searches. */
data class PracticeLessonsFragmentArgs(val type: PracticeLessonsType) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("type", type) }

    companion object {
        /**
         * Lets Java callers call fromBundle as a static method of the class.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PracticeLessonsFragmentArgs {
            // Makes getSerializable resolve PracticeLessonsType with the app's class loader.
            bundle.setClassLoader(PracticeLessonsFragmentArgs::class.java.classLoader)
            require(bundle.containsKey("type")) { "Required argument \"type\" is missing and does not have an android:defaultValue" }
            // A value of another type fails the cast with ClassCastException; a null value fails
            // requireNotNull with IllegalArgumentException.
            return PracticeLessonsFragmentArgs(requireNotNull(bundle.getSerializable("type") as PracticeLessonsType?) {
                "Argument \"type\" is marked as non-null but was passed a null value."
            })
        }
    }
}
