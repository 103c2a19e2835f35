package functionlisteners

import android.view.View

/** Kind 3: a click runs [function]. */
class FunctionClickListener(val function: () -> Unit, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        function()
    }
}
