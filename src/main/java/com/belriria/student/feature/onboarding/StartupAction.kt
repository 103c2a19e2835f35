package com.belriria.student.feature.onboarding

/** What the app was asked to do as it started, for the screen it opens. */
sealed class StartupAction
