/*
 * Carries an assignments tab's arguments through a Bundle: toBundle writes the three values under
 * fixed keys, and fromBundle reads them back under the same keys.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.belriria.student.model.classroom.AssignmentsType

/** The arguments of an assignments tab: which assignments, of which class, in which language. */
data class AssignmentsFragmentArgs(val type: AssignmentsType, val classroomId: Long, val language: String) : NavArgs {
    fun toBundle() = Bundle().apply {
        // These keys must match the ones fromBundle reads, or the values read back as null or
        // defaults.
        putSerializable("type", type)
        putLong("classroomId", classroomId)
        putString("language", language)
    }

    companion object {
        /**
         * All three keys are required: a missing type or language throws on the cast or the
         * non-null assertion, and a missing classroomId reads as 0.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AssignmentsFragmentArgs(
            bundle.getSerializable("type") as AssignmentsType,
            bundle.getLong("classroomId"),
            bundle.getString("language")!!,
        )
    }
}
