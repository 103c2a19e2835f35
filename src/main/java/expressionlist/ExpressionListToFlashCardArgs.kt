/*
 * Describes the move from the expression list to the flash card bottom sheet. getActionId returns
 * a fixed action id, and getArguments packs the expression and a showFavouriteButton flag into a
 * Bundle. equals and hashCode compare only those two values, so two instances holding equal
 * expressions are equal.
 */
package expressionlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.belriria.student.R
import com.belriria.student.model.learning.expression.Expression
import java.io.Serializable

class ExpressionListToFlashCardArgs constructor(
        private val expression: Expression
    ) : NavDirections {
        /**
         * Nothing outside the class can set this flag, so every bundle carries false for
         * showFavouriteButton.
         */
        private val showFavouriteButton : Boolean = false
        private val actionId: Int = R.id.action_expressionListFragment_to_flashCardBottomSheetFragment2
        override fun getArguments(): Bundle {
            val result = Bundle()
        
            // An Expression that implements Parcelable is stored with putParcelable, a
            // Serializable one with putSerializable, and any other type throws.
            if (Parcelable::class.java.isAssignableFrom(Expression::class.java)) {
                result.putParcelable("expression", this.expression as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Expression::class.java)) {
                result.putSerializable("expression", this.expression as Serializable)
            } else {
                throw UnsupportedOperationException(Expression::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        
            result.putBoolean("showFavouriteButton", this.showFavouriteButton)
            return result
        }
        
            override fun getActionId(): Int = actionId

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ExpressionListToFlashCardArgs

            if (expression != other.expression) return false
            if (showFavouriteButton != other.showFavouriteButton) return false

            return true
        }

        override fun hashCode(): Int {
            var result = expression.hashCode()
            // Combines the same two fields that equals compares, using the multiplier 31, so equal
            // instances give equal hash codes.
            result = 31 * result + showFavouriteButton.hashCode()
            return result
        }
        
    override fun toString() =
    "ActionExpressionListFragmentToFlashCardBottomSheetFragment2(expression=$expression, showFavouriteButton=$showFavouriteButton)"
    }
