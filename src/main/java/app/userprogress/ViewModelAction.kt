package app.userprogress

import com.belriria.student.model.billing.sales.SalesMode

/** What the lesson result summary's view model asks of its screen. */
sealed class ViewModelAction {
    object ShowInAppReview : ViewModelAction()
    object ShowLevelUpTitle : ViewModelAction()
    object HideLevelUpTitle : ViewModelAction()

    /** Fills the level ring up to [maxRatio], with the level-up animation when [showAnimation]. */
    data class ShowLevel(val maxRatio: Float, val showAnimation: Boolean) : ViewModelAction()

    object ShowContinueButton : ViewModelAction()
    data class ShowSales(val salesMode: SalesMode) : ViewModelAction()
    object Dismiss : ViewModelAction()
}
