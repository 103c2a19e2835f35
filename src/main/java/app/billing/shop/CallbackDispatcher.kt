package app.billing.shop

import V.c0_2
import V.v_2
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.z_2
import com.google.android.gms.tasks.OnSuccessListener
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.billing.trial_explainer.TrialExplainerFragment
import com.belriria.student.feature.dashboard.learning.flash_card.FlashCardsPagerFragment
import com.belriria.student.model.learning.expression.Expression

/**
 * One class serves many single-method callbacks. `target` is cast to whatever each method expects,
 * so pairing a method with the wrong target throws ClassCastException. `kind` picks the branch
 * only in f.
 */
class CallbackDispatcher(val target: Any, val kind: Int) :
    Toolbar.h_2,
    v_2,
    OnSuccessListener<Any?>,
    z_2 {
    /**
     * The top padding comes from insets.f(1), and the other three sides keep the target view's
     * current padding. The incoming insets are returned, not insets2.
     */
    override fun a(v: View, insets: c0_2): c0_2 {
        val callback = target as View
        val insets2 = insets.f(1)
        v.setPadding(callback.paddingLeft, insets2.b, callback.paddingRight, callback.paddingBottom)
        return insets
    }

    override fun f(item: androidx.appcompat.view.menu.h_2): Boolean {
        // kind 0 routes to ShopFragment. Any other kind routes to TrialExplainerFragment. The
        // click is always reported as handled.
        when( kind ){
            0 -> {
                val fragment = target as ShopFragment
                fragment.viewModel.onMenuItemClicked()
            }
            else -> {
                val fragment = target as TrialExplainerFragment
                fragment.viewModel.onMenuItemClicked()
            }
        }
        return true
    }

    override fun h(result: Bundle, requestKey: String) {
        val target = target as FlashCardsPagerFragment
        // API 33+ uses the typed getParcelable. Older versions use a safe cast, so a missing or
        // wrong-typed extra becomes null and is ignored.
        val expression = if (Build.VERSION.SDK_INT >= 33) {
            result.getParcelable("expression", Expression::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getParcelable<Parcelable>("expression") as? Expression
        }

        if (expression != null) {
            target.viewModel.onExpressionSelected(expression)
        }
    }

    override fun onSuccess(it: Any?) {
        // Every kind expects a SuccessCallback target.
        when( kind ){
            else -> {
                val command = target as SuccessCallback
                command.invoke(it)
            }
        }
    }
}
