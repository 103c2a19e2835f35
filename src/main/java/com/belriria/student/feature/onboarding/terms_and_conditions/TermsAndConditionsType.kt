package com.belriria.student.feature.onboarding.terms_and_conditions

/**
 * Whose terms the consent screen shows: the app's own (B2C) or the public administration's.
 */
enum class TermsAndConditionsType {
    B2C,
    PUBLIC_ADMINISTRATION
}
