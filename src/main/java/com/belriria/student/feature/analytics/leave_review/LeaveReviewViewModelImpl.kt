/*
 * Collects a like or dislike rating and free-text feedback for either the app or a mini-grammar
 * exercise, then reports it as an analytics event. The screen writes the rating and text into
 * state flows, and the send-enabled flag is derived from both. On send, the current type, rating
 * and text become one event per type; it is tracked, then three actions go to the screen in order.
 */
package com.belriria.student.feature.analytics.leave_review

import action.ActionChannelFactory
import crashlytics.CrashlyticsLogger
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import tracking.Analytics
import tracking.AnalyticsEvent
import review.ReviewViewModel
import user.UserRepository

class LeaveReviewViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val analytics: Analytics,
): BaseViewModel(crashlytics, userRepository),
                                                                                ReviewViewModel {
    override val actions = ActionChannelFactory.create<LeaveReviewAction>(this)

    /**
     * Defaults to App until setType is called, so a send before that reports a general review.
     */
    private val _type = MutableStateFlow<ReviewType>(ReviewType.App)
    override val type = _type.asStateFlow()

    /**
     * Mutable so the screen can write typed text directly; null and blank both count as no
     * feedback when enabling send.
     */
    override val description = MutableStateFlow<String?>(null)

    /**
     * Null means no choice yet; like and dislike overwrite each other, and nothing here resets it
     * to null.
     */
    private val _isLiked = MutableStateFlow<Boolean?>(null)
    override val isLiked = _isLiked.asStateFlow()

    // Sending needs either a rating or a non-blank description.
    override val isSendEnabled = combine(
        isLiked,
        description
    ) { isLiked, description ->
        isLiked != null
                || (description != null && description.isNotBlank())
    }.stateIn(viewModelScope, sharingStarted, false)

    override fun onLikeClicked() {
        _isLiked.value = true
    }

    override fun onDislikeClicked() {
        _isLiked.value = false
    }

    override fun setType(type: ReviewType) {
        _type.value = type
    }

    override fun onSendButtonClicked() {
        viewModelScope.launch {
            val event: AnalyticsEvent = when (val currentType = type.first()) {
                is ReviewType.App -> {
                    // A missing rating stays null in the event instead of defaulting to like or
                    // dislike.
                    AnalyticsEvent.GeneralReview(
                        rating = isLiked.value?.let { liked ->
                            if (liked) AnalyticsEvent.Rating.LIKE
                            else AnalyticsEvent.Rating.DISLIKE
                        },
                        feedback = description.value,
                        id = userRepository.getUser().id.toString()
                    )
                }

                is ReviewType.MiniGrammar -> {
                    // The user is read once, so the id and source language come from the same
                    // object; a missing source language becomes an empty code.
                    val user = userRepository.getUser()
                    AnalyticsEvent.MiniGrammarReview(
                        rating = isLiked.value?.let {
                            if (it) AnalyticsEvent.Rating.LIKE else AnalyticsEvent.Rating.DISLIKE
                        },
                        feedback = description.value,
                        id = user.id.toString(),
                        lessonId = currentType.lessonId,
                        exerciseId = currentType.exerciseId,
                        sourceLanguageCode = user.sourceLanguage
                            ?.code.orEmpty()
                    )
                }
            }
            // Tracking is called before any action is sent, so the screen shows thanks and closes
            // only afterwards.
            analytics.track(event)
            actions.send(LeaveReviewAction.Sent)
            actions.send(LeaveReviewAction.ShowThanks)
            actions.send(LeaveReviewAction.Close)
        }
    }
}
