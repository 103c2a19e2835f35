package dashboard.profile

import com.belriria.student.feature.billing.info.InfoType

/**
 * What the profile view model asks its screen to do.
 */
sealed class ProfileAction {
    data object Retry : ProfileAction()

    data object TooltipDismissed : ProfileAction()

    data object Close : ProfileAction()

    data object OpenSettings : ProfileAction()

    /** Shows an info sheet, e.g. about a feature this account has no access to. */
    data class ShowInfo(val infoType: InfoType) : ProfileAction()

    /** Animates the level ring from [from] to [to], as fractions of the level. */
    data class LevelProgress(val from: Float, val to: Float, val fromBeginning: Boolean) : ProfileAction()

    /** Shows the one-time tooltip on the settings entry. */
    data object Tooltip : ProfileAction()
}
