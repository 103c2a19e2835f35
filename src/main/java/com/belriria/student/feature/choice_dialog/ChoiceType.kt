/*
 * Lists each question the choice dialog can ask as a data object. Its constructor fixes, in order,
 * whether it can be cancelled, the title, the text, and the primary and secondary button labels.
 * The type is Serializable so it can travel in the dialog's arguments. Five of the thirteen cannot
 * be cancelled: the source-language choice, both profile changes, push notifications and consent.
 */
package com.belriria.student.feature.choice_dialog

import com.belriria.student.R
import java.io.Serializable

/**
 * What the choice dialog asks, with its title, text and two buttons; [isCancellable] tells whether
 * it can be dismissed without an answer.
 */
sealed class ChoiceType(
    val isCancellable: Boolean,
    val titleRes: Int,
    val descriptionRes: Int,
    val primaryButtonRes: Int,
    val secondaryButtonRes: Int,
) : Serializable {
    /**
     * Not cancellable. The primary button keeps the chosen source language and the secondary
     * switches it.
     */
    data object LearnFromTargetLanguage : ChoiceType(false, R.string.choice_source_language_title, R.string.choice_source_language_text, R.string.choice_source_language_keep, R.string.choice_source_language_switch)
    data object Logout : ChoiceType(true, R.string.choice_logout_title, R.string.choice_logout_text, R.string.choice_logout_confirm, R.string.choice_cancel)
    data object ClearCache : ChoiceType(true, R.string.choice_clear_cache_title, R.string.choice_clear_cache_text, R.string.choice_clear_cache_confirm, R.string.choice_cancel)
    data object DeleteUser : ChoiceType(true, R.string.choice_delete_user_title, R.string.choice_delete_user_text, R.string.choice_delete_user_confirm, R.string.choice_cancel)
    data object ChangeB2CProfile : ChoiceType(false, R.string.choice_change_profile_title, R.string.choice_change_b2c_profile_text, R.string.choice_change_profile_confirm, R.string.choice_cancel)
    /**
     * Shares its title and confirm label with ChangeB2CProfile. Its second button continues with
     * the old profile instead of cancelling.
     */
    data object ChangeDktProfile : ChoiceType(false, R.string.choice_change_profile_title, R.string.choice_change_dkt_profile_text, R.string.choice_change_profile_confirm, R.string.choice_continue_with_old_profile)
    data object MissingSpeechRecognizerService : ChoiceType(true, R.string.choice_missing_recognizer_title, R.string.choice_missing_recognizer_text, R.string.choice_install, R.string.choice_cancel)
    /**
     * Same title as MissingSpeechRecognizerService, with different text.
     */
    data object MissingGoogleApp : ChoiceType(true, R.string.choice_missing_recognizer_title, R.string.choice_missing_google_app_text, R.string.choice_install, R.string.choice_cancel)
    data object MissingGoogleMicrophonePermission : ChoiceType(true, R.string.choice_microphone_permission_title, R.string.choice_microphone_permission_text, R.string.choice_open_settings, R.string.choice_cancel)
    /**
     * The primary button stays in the lesson and the secondary leaves it, so leaving is the second
     * choice.
     */
    data object LeaveLessonConfirmation : ChoiceType(true, R.string.choice_leave_lesson_title, R.string.choice_leave_lesson_text, R.string.choice_stay_in_lesson, R.string.choice_leave_lesson)
    /**
     * Same buttons as the case above, with the timer's text.
     */
    data object LeaveLessonConfirmationForTimer : ChoiceType(true, R.string.choice_leave_lesson_title, R.string.choice_leave_lesson_timer_text, R.string.choice_stay_in_lesson, R.string.choice_leave_lesson)
    data object EnablePushNotifications : ChoiceType(false, R.string.choice_push_notifications_title, R.string.choice_push_notifications_text, R.string.choice_push_notifications_enable, R.string.choice_not_now)
    data object MarketingAndAnalyticalConsent : ChoiceType(false, R.string.choice_consent_title, R.string.choice_consent_text, R.string.choice_consent_accept, R.string.choice_consent_decline)
}
