/*
 * Opens the expression list screen from any activity, giving it the list type as the activity's
 * extras.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListActivity
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import expressionlist.ExpressionListFragmentArgs

/** Starts the expression list activity on a list of [type]. */
fun Activity.startExpressionListActivity(type: ExpressionListType) {
    // The type is not sent as a single extra but as the whole bundle that
    // ExpressionListFragmentArgs builds.
    startActivity(
        Intent(this, ExpressionListActivity::class.java)
            .putExtras(ExpressionListFragmentArgs(type).toBundle())
    )
}
