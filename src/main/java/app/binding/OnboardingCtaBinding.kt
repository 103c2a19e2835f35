/*
 * Binds an onboarding call-to-action model to a single text view and picks one of two string
 * resources by the model's subtype. setVariable stores the model and sets bit 0x1, and
 * invalidateAll sets the full-rebind bit 0x2. executeBindings clears both bits under the lock
 * before it rebinds.
 */
package app.binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.belriria.student.R
import onboarding.OnboardingCtaModel
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Of the two mapped views, index 0 is the root layout and index 1 is the CTA text.
 */
class OnboardingCtaBinding private constructor(component: DataBindingComponent?, view: View, os: Array<out Any?>) : OnboardingCtaBindingBase(component, view,
            os[1] as TextView?
) {
    constructor(component: DataBindingComponent?, view: View) :
            this(component, view, ViewDataBinding.mapBindings(component, view, 2, null, null))

    private var dirtyFlags: Long = -1L
    private val rootLayout: ConstraintLayout

    init {
        this.ctaText.setTag(null)
        (os[0] as ConstraintLayout).also { this.rootLayout = it }.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // The variable id is ignored, so any id replaces the model.
        this.ctaModel = variable as OnboardingCtaModel?
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(31)
        requestRebind()
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }

        val ctaModel = this.ctaModel

        // Either bit reruns the text choice. Primary maps to get_started and Secondary maps to
        // already_have_an_account. Any other value, null included, throws
        // IllegalArgumentException, so a binding pass needs a Primary or Secondary model to be set
        // first.
        if (dirtyFlags and 0x3L != 0L) {
            val ctaText = this.ctaText
            val context: android.content.Context = ctaText.context
            val ctaTextRes: Int
            if (ctaModel is OnboardingCtaModel.Primary) {
                ctaTextRes = R.string.get_started
            } else {
                if (ctaModel !is OnboardingCtaModel.Secondary) {
                    throw IllegalArgumentException("Invalid onboarding cta!")
                }
                ctaTextRes = R.string.already_have_an_account
            }
            TextViewBindingAdapter.setText(ctaText, context.getString(ctaTextRes))
        }
    }
}
