package com.belriria.student.feature.dashboard.learn

import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.user.User
import lesson.Lesson

/** What the Learn tab's view model asks its screen to do. */
sealed class LearnAction {
    data class SetFabVisible(val isVisible: Boolean) : LearnAction()
    data class ShowTabSelected(val index: Int) : LearnAction()
    data class PromotionCodeRedeemed(val user: User) : LearnAction()
    data class ShowError(val message: String?) : LearnAction()
    object Retry : LearnAction()
    object BannerDismissed : LearnAction()
    object Dismiss : LearnAction()
    object Close : LearnAction()
    data class ScrollToTop(val position: ScrollPosition) : LearnAction()
    data class ScrollToItem(val index: Int, val position: ScrollPosition) : LearnAction()
    data class OpenTabMenu(val index: Int) : LearnAction()
    data class ShowInfo(val infoType: InfoType) : LearnAction()
    data class OpenSales(val salesMode: SalesMode) : LearnAction()
    data class OpenLesson(val lesson: Lesson) : LearnAction()
    data class OpenLevelTest(val level: Int) : LearnAction()
    object OpenLevelChooser : LearnAction()

    /** Opens the dashboard's tab that a link names by its destination. */
    data class OpenScreen(val screen: String) : LearnAction()

    /** The onboarding opens the institutional login that a link leads to. */
    object OpenInstitutionalLogin : LearnAction()
}
