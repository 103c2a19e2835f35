/*
 * Binds one expression list item to its row. setVariable stores the item and sets dirty bit 0x1,
 * and invalidateAll sets the full-rebind bit 0x2. A later executeBindings pass copies the
 * expression's text, translation, favourite flag and status into two text views, a background view
 * and a button. Both bits are read and cleared under the object's lock, so a change made during a
 * pass schedules another pass.
 */
package app.binding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.core.content.ContextCompat
import com.belriria.student.BR
import com.belriria.student.R
import expression.list.ExpressionListItem
import translation.ExpressionStatus
import adapters.BindingAdapters

/**
 * The five mapped views sit at fixed indices: 0 is the root, 1 the background, 2 the expression
 * text, 3 the translated text and 4 the favourite button.
 */
class ExpressionItemBinding private constructor(
            component: DataBindingComponent?, view: View, os: Array<out Any?>) : ExpressionItemBindingBase(component, view,
            os[2] as TextView?,
            os[4] as ImageButton?,
            os[1] as View?,
            os[3] as TextView?
) {
    constructor(component: DataBindingComponent?, view: View) :
            this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null))

    /**
     * Starts at -1, with every bit set, and is narrowed to 0x2 by invalidateAll in init.
     */
    private var dirtyFlags: Long = -1L
    private val rootLayout: ConstraintLayout

    init {
        this.expressionText.setTag(null)
        this.backgroundView.setTag(null)
        (os[0] as ConstraintLayout).also { this.rootLayout = it }.setTag(null)
        this.favouriteButton.setTag(null)
        this.translatedExpressionText.setTag(null)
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
        // variableId is not checked, so any id stores the value as the item, and a value of
        // another type fails the cast.
        this.expressionItem = variable as ExpressionListItem.ExpressionItem?
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(BR.item)
        requestRebind()
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val expressionItem = this.expressionItem

        var expressionItemExpressionText: String? = null
        var expressionStatus: ExpressionStatus? = null
        var expressionItemExpressionIsFavourite: Boolean = false
        var translatedExpression: String? = null
        // Mask 0x3 covers both bits, so either a new item or a full rebind re-reads every value.
        // With a null item or null expression, the texts become null, the favourite flag stays
        // false and the status passed on is null.
        if (dirtyFlags and 0x3L != 0L) {
            val expression = expressionItem?.expression
            if (expression != null) {
                expressionItemExpressionText = expression.expression
                expressionStatus = expression.status
                expressionItemExpressionIsFavourite = expression.isFavourite
                translatedExpression = expression.translatedExpression
            }
        }
        if (dirtyFlags and 0x3L != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expressionText, expressionItemExpressionText)
            val backgroundView = this.backgroundView
            // A favourite expression gets bg_expression_favourite, and any other expression gets
            // bg_expression.
            backgroundView.background = ContextCompat.getDrawable(backgroundView.context, if (expressionItemExpressionIsFavourite) R.drawable.bg_expression_favourite else R.drawable.bg_expression)
            BindingAdapters.setExpressionStatus(this.favouriteButton, expressionStatus)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.translatedExpressionText, translatedExpression)
        }
    }
}
