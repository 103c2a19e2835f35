package events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.AppEvent
import app.events.EventBus
import dalvalix.LessonActionFunction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A view model whose state is the value that the last [AppEvent.StateChanged] published on the
 * app's [EventBus] carried while it lives; LessonActionFunction kind 2 takes each one in.
 */
class EventReceiverViewModel(eventBus: EventBus) : ViewModel() {
    private val state = MutableStateFlow<Any?>(null)

    init {
        viewModelScope.launch {
            eventBus.subscribe(AppEvent.StateChanged::class) { LessonActionFunction(this@EventReceiverViewModel, 2)(it) }
        }
    }

    companion object {
        fun getState(viewModel: EventReceiverViewModel): MutableStateFlow<Any?> = viewModel.state
    }
}
