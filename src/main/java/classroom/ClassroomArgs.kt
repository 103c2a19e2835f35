/*
 * Carries the class in a Bundle under the key "classroom", which toBundle and fromBundle must
 * share.
 */
package classroom

import android.os.Bundle
import androidx.navigation.NavArgs
import app.classroom.ClassModel

/** The classroom activity's argument: the class it shows. */
data class ClassroomArgs(val classroom: ClassModel) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("classroom", classroom) }

    companion object {
        /**
         * A missing key or a value of another type makes fromBundle throw.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ClassroomArgs(bundle.getSerializable("classroom") as ClassModel)
    }
}
