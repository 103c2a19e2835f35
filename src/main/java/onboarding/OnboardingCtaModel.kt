package onboarding

/** The call to action an onboarding page shows: the primary one or the secondary one. */
sealed class OnboardingCtaModel {
    object Primary : OnboardingCtaModel()

    object Secondary : OnboardingCtaModel()
}
