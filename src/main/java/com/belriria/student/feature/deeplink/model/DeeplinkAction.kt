package com.belriria.student.feature.deeplink.model

/** What a deep link asks the app to do. */
sealed class DeeplinkAction {
    /** The kinds of deep-link actions, by the "openKey" that a link's data names. */
    enum class Type(val openKey: Int) { HOME(1), OPEN_SCREEN(2), OPEN_CONTENT(3), DKT_REDIRECT(4) }

    /** No deep link, or one that names no action the app knows. */
    object NONE : DeeplinkAction()

    object Home : DeeplinkAction()

    /** Opens the screen that the link names. */
    data class OpenScreen(val screen: String) : DeeplinkAction()

    /** Opens the lesson that the link names. */
    data class OpenContent(val contentId: String) : DeeplinkAction()

    /**
     * Comes back from the institution's sign-in: opens the institutional login on [step] (a key of
     * its steps), with the public administration's token when the link brings one.
     */
    data class DktRedirect(
        val step: String,
        val dktLoginRequirement: String?,
        val isPro: Boolean,
        val publicAdministrationAuthToken: String?,
    ) : DeeplinkAction()
}
