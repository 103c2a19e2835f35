package base

import kotlinx.coroutines.flow.Flow

/**
 * What every screen reads from its view model: errors left to the default handling, and the
 * view model's own screen-wide actions.
 */
interface ScreenViewModel {
    val errors: Flow<CommonAction>
    val commonActions: Flow<CommonAction>
}
