package observer

import androidx.lifecycle.ViewModel
import app.billing.shop.ActionHandlerFunction
import kotlinx.coroutines.flow.Flow

/** A view model that follows a flow in its own scope (ActionHandlerFunction kind 3): each value reaches [onFlowValue]. */
abstract class FlowObserverViewModel : ViewModel() {
    fun observe(flow: Flow<*>) {
        ActionHandlerFunction(this, 3)(flow)
    }

    abstract fun onFlowValue(value: Any?)
}
