package app.billing.shop

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentResultListener
import com.google.android.gms.tasks.OnSuccessListener
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.billing.trial_explainer.TrialExplainerFragment
import com.belriria.student.feature.dashboard.learning.flash_card.FlashCardsPagerFragment
import com.belriria.student.model.learning.expression.Expression

/**
 * One class serves many single-method callbacks. `target` is cast to whatever each method expects,
 * so pairing a method with the wrong target throws ClassCastException. `kind` picks the branch
 * only in onMenuItemClick.
 */
class CallbackDispatcher(val target: Any, val kind: Int) :
    Toolbar.OnMenuItemClickListener,
    OnApplyWindowInsetsListener,
    OnSuccessListener<Any?>,
    FragmentResultListener {
    /**
     * The top padding comes from the status-bar insets, and the other three sides keep the target view's
     * current padding. The incoming insets are returned, not statusBarInsets.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val view = target as View
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        v.setPadding(view.paddingLeft, statusBarInsets.top, view.paddingRight, view.paddingBottom)
        return insets
    }

    override fun onMenuItemClick(item: android.view.MenuItem): Boolean {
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

    override fun onFragmentResult(requestKey: String, result: Bundle) {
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
