package dalvalix

import Ad.Q_2
import G0.F_2
import N0.f0_2
import android.os.Bundle
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.gson.JsonIOException
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap

/**
 * Implements several single-method callbacks; [kind] selects the behaviour where callbacks are shared.
 */
class CallbackAdapter(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : androidx.fragment.app.z_2,
    J4.a_2.a_3,
    G5.e_2,
    J0.l_2.a_2,
    Vd.t_2.b_2,
    w.b_2.c_2,
    OnFailureListener,
    z6.i_2 {
    /**
     * Kind 0 reads the flash cards pager position from the result. Any other kind passes the key
     * and bundle to the (String, Bundle) -> Unit lambda held in the target.
     */
    override fun h(bundle: Bundle, requestKey: String) {
        when (kind) {
            0 -> {
                (target as LessonItemContainerFragment).let {
                    val currentLessonLength =
                        bundle.getLong("FLASH_CARDS_PAGER_CURRENT_ITEM")
                    it.viewModel.onFlashCardsPagerCurrentItemChanged(currentLessonLength)
                }
            }
            else -> {
                (target as ((String, Bundle) -> Unit)).invoke(requestKey, bundle)
            }
        }
    }


    override fun i(): Any? {
        // Calls c on the target and gives no result.
        H4.o_2.c(target as H4.o_2)
        return null
    }

    override fun g(container: G5.u_2) = CrashlyticsRegistrar.a(target as CrashlyticsRegistrar, container)

    override fun invoke(p1: Any?) {
        when (kind) {
            3 -> (target as f0_2).let { (p1 as G0.u_2.b_2).w(it.f) }
            else -> (target as F_2).let { (p1 as G0.u_2.b_2).a(it) }
        }
    }

    override fun c(completer: w.b_2.a_2): Any = (target as Q_2).let {
        it.X(Y1.a_2(completer, it))
        "Deferred.asListenableFuture"
    }

    /**
     * Kind 9 builds an empty EnumMap for the given map type. Every other kind throws
     * JsonIOException with the target string as its message.
     */
    override fun j(): Any = when (kind) {
        9 -> (target as Type).let {
            val mapType: Type? = it
            // A raw type has no type arguments to read the key from, so it is rejected.
            // EnumMap<Color, String> gives the key class Color.
            if (mapType !is ParameterizedType) {
                throw JsonIOException("Invalid EnumMap type: $mapType")
            }
            val keyType = mapType.actualTypeArguments[0]
            // EnumMap needs a concrete key Class, so a type variable or wildcard key is rejected.
            if (keyType !is Class<*>) {
                throw JsonIOException("Invalid EnumMap type: $mapType")
            }
            @Suppress("UNCHECKED_CAST")
            EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
        }
        else -> {
            throw JsonIOException((target as String))
        }
    }

    override fun onFailure(exception: Exception) {
        HiddenActivity.a(target as HiddenActivity, exception)
    }
}
