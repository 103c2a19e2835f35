/*
 * Rebuilds the summary screen's navigation arguments from a Bundle. The lessonResultSummary entry
 * must be present and non-null. Each failed check throws rather than returning defaults.
 */
package app.userprogress

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import java.io.Serializable

data class UserProgressSummaryFragmentArgs(
    val lessonResultSummary: LessonResultSummary
) : NavArgs {
    companion object {
        @Suppress("CAST_NULL_TO_NON_NULL_TYPE")
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserProgressSummaryFragmentArgs {
            // The Bundle is given this class's class loader before reading, so it can load
            // LessonResultSummary from the entry.
            bundle.classLoader = UserProgressSummaryFragmentArgs::class.java.classLoader
            val __lessonResultSummary : LessonResultSummary?
            if (bundle.containsKey("lessonResultSummary")) {
                // Only Parcelable or Serializable types can be read from the Bundle, and any other
                // type throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(LessonResultSummary::class.java) ||
                    Serializable::class.java.isAssignableFrom(LessonResultSummary::class.java)) {
                    // The entry is read untyped and cast, so a stored value of another type fails
                    // at this cast.
                    __lessonResultSummary = bundle.get("lessonResultSummary") as LessonResultSummary?
                } else {
                    throw UnsupportedOperationException(LessonResultSummary::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just as a missing key is.
                if (__lessonResultSummary == null) {
                    throw IllegalArgumentException("Argument \"lessonResultSummary\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lessonResultSummary\" is missing and does not have an android:defaultValue")
            }
            return UserProgressSummaryFragmentArgs(__lessonResultSummary)
        }
    }

}
