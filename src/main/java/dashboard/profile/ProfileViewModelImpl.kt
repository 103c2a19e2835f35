/*
 * Backs the profile screen by turning the observed user into state flows for the course, the level
 * and its icon, the learning results and the review button, and by sending one-off screen actions
 * through an action channel. onStart emits an appearance signal and refreshes the user together
 * with the learning results. After a 400 ms delay, the appearance signal clears the first-loading
 * flag and may ask for the settings tooltip. onStop and snapshotOldUser copy the current user into
 * oldUser, so a later user with a higher level sets the flag that shows the old level.
 * Notifications go to the wrapped RenvaRioViewModel.
 */
package dashboard.profile

import action.ActionChannelFactory
import android.os.Build
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage
import com.belriria.student.model.user.User
import crashlytics.CrashlyticsLogger
import datetime.DateTimeProvider
import dalvalix.LessonActionFunction
import renvario.RenvaRio
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import learningresults.LearningResults
import selection.CourseSelection
import levels.Level
import selection.LevelSelection
import selection.SelectionType
import selection.SpecialCourse
import user.UserRepository
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository
import visibility.TimerVisibility

internal class ProfileViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    dateTimeProvider: DateTimeProvider,
    private val userSettingsRepository: UserSettingsRepository,
    private val renvaRioViewModel: RenvaRioViewModel,
    private val osVersion: Int,
) : BaseViewModel(crashlytics, userRepository),
    ProfileViewModel,
    RenvaRioViewModel by renvaRioViewModel {

    /**
     * Stays null until onStop or snapshotOldUser copies the current user. That copy is the
     * baseline for the level-up check below.
     */
    private val oldUser: MutableStateFlow<User?> = MutableStateFlow(null)

    // Shows the old level when the user has levelled up since the last snapshot
    private val user: StateFlow<User?> = userRepository.observeUser(100L)
        .filterNotNull()
        .distinctUntilChanged()
        .onEach { newUser ->
            val oldLevel = oldUser.first()?.level?.level
            // Only a strictly higher level counts. With old level 3 and new level 4 the flag
            // becomes true. With no snapshot yet (oldLevel is null), or with equal levels such as
            // 3 and 3, it is set back to false.
            _showOldLevel.value = oldLevel != null && newUser.level.level > oldLevel
        }
        .stateIn(viewModelScope, sharingStarted(), null)

    /**
     * Written by the user flow, hideOldLevel and onStop, and exposed to the screen read-only.
     */
    private val _showOldLevel: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val showOldLevel = _showOldLevel.asStateFlow()

    /**
     * Stays true until updateLevel runs after the screen appears. currentLanguage and currentLevel
     * pass it into their items, so both emit again when it flips.
     */
    private val _isFirstLoading: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val isFirstLoading = _isFirstLoading.asStateFlow()

    override val actions = ActionChannelFactory.create<ProfileAction>(this)

    /**
     * A replay of 1 hands the last appearance to a collector that subscribes after onStart
     * emitted. The extra buffer of 5 lets several emits complete without waiting for a slow
     * collector.
     */
    private val onScreenAppear = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 5,
    )

    private val isScrolledToBottom = MutableStateFlow(false)

    /**
     * combine waits for a first value from both sources, so the state stays UNINITIALIZED until
     * then. A stored setting of true with the list not scrolled to the bottom gives SHOW, and
     * every other pair gives HIDE.
     */
    private val leaveReviewButtonVisibility =
        combine(
            isScrolledToBottom,
            userSettingsRepository.getSetting(
                UserSettingKey.SHOW_REX_NEW_APP_REVIEW,
                false,
            ),
        ) { isScrolledToBottom, showLeaveReviewButton ->
            if (showLeaveReviewButton && !isScrolledToBottom) {
                TimerVisibility.SHOW
            } else {
                TimerVisibility.HIDE
            }
        }
            .stateIn(viewModelScope, sharingStarted(), TimerVisibility.UNINITIALIZED)

    /**
     * Uses its own observeUser subscription rather than the shared user flow. The value is true
     * only for users who are neither isDktMember nor isPublicAdministrationMember, and false
     * before the first user arrives.
     */
    private val showMissingFeatures = userRepository.observeUser(100L)
        .filterNotNull()
        .map { !it.isDktMember && !it.isPublicAdministrationMember }
        .stateIn(viewModelScope, sharingStarted(), false)

    /**
     * Placeholder course item, English and selected, shown until a user with a target language
     * arrives.
     */
    private val defaultLanguageItem = CourseSelection(
        type = SelectionType.DEFAULT,
        selected = true,
        targetLanguage = TargetLanguage(
            LanguageRes.EN,
            emptyList(),
            true,
        ),
    )

    private val defaultLanguageLevelItem = LevelSelection(
        SelectionType.DEFAULT,
        0,
    )

    /**
     * Users without a targetLanguage are dropped, so the item keeps its previous value; the !!
     * below relies on this filter.
     */
    private val currentLanguage = user
        .filterNotNull()
        .filter { it.targetLanguage != null }
        .let { filteredUser ->
            combine(
                isFirstLoading,
                filteredUser,
            ) { isFirstLoading, user ->
                defaultLanguageItem.copySelection(
                    isFirstLoading = isFirstLoading,
                    iconRes = user.targetLanguage!!.selectedIconRes,
                    nameRes = user.targetLanguage.nameResId,
                )
            }
        }
        .stateIn(viewModelScope, sharingStarted(), defaultLanguageItem)

    private val currentLevel = combine(isFirstLoading, user.filterNotNull()) { isFirstLoading, user ->
        val textLevel = user.currentLevelNameDetails.level
        val displayLevel = user.currentLevelNameDetails.displayLevel
        val displayName = user.currentLevelNameDetails.displayName

        // The icon source depends on membership. Public administration members in a special course
        // get their own icon through IconMapper, so icon must be non-null there. Other non-DKT
        // users in a special course get the module icon found by language code and then level.
        // Everyone else gets the Level entry's icon, which fails with error when it is null. A
        // lookup that finds no match throws from first.
        val levelIcon = if (user.isPublicAdministrationMember && user.targetLanguage?.isSpecialCourse == true) {
            IconMapper.resolve(
                iconRes = user.currentLevelNameDetails.icon!!,
                selectionType = SelectionType.SELECTED,
            )
        } else if (!user.isDktMember && user.targetLanguage?.isSpecialCourse == true) {
            SpecialCourse.entries
                .first { it.languageCode == user.targetLanguage.code }
                .modules.first { it.level == user.currentLevelNameDetails.level }
                .iconRes
        } else {
            Level.entries
                .first { it.level == user.currentLevelNameDetails.level }
                .iconRes
                ?: error("Missing iconRes for ${user.targetLanguage?.code}")
        }

        defaultLanguageLevelItem.copySelection(
            isFirstLoading = isFirstLoading,
            displayLevel = displayLevel,
            displayLevelName = displayName,
            textLevel = textLevel,
            iconRes = levelIcon,
        )
    }.stateIn(viewModelScope, sharingStarted(), defaultLanguageLevelItem)

    private val _learningResults: MutableStateFlow<LearningResults?> =
        MutableStateFlow(null)
    private val learningResults = _learningResults.asStateFlow()

    override fun onStart() {
        viewModelScope.launch {
            // Runs in a coroutine because emit suspends; with the buffer it normally returns at
            // once.
            onScreenAppear.emit(Unit)
        }
        fetchUserWithLearningResults()
    }

    /** Each time the screen starts: the user and the learning results, a lesson finished meanwhile counted in. */
    override fun fetchUserWithLearningResults() {
        viewModelScope.launch {
            // zip pairs the refresh emission with the results emission and keeps only the results,
            // and it ends as soon as either flow completes.
            handleErrors(userRepository.refreshUser().zip(userRepository.getLearningResults()) { _, results -> results }, LessonActionFunction(this@ProfileViewModelImpl, 3))
                .collect { _learningResults.value = it }
        }
    }

    override fun onStop() {
        // Becomes the baseline for the level comparison, so a level gained after this point shows
        // the old level. The flag is cleared so the screen starts without it.
        oldUser.value = user.value
        _showOldLevel.value = false
    }

    override fun hideOldLevel() {
        _showOldLevel.value = false
    }

    /**
     * Every appearance launches updateLevel in its own coroutine. The collector is then not held
     * up by the tooltip's suspending reads and delay.
     */
    init {
        viewModelScope.launch {
            onScreenAppear
                .delayedFlow(400L, dateTimeProvider)
                .collect {
                    viewModelScope.launch {
                        updateLevel()
                    }
                }
        }
    }

    override fun onRetry() {
        actions.send(ProfileAction.Retry)
    }

    override fun onTooltipDismissed() {
        actions.send(ProfileAction.TooltipDismissed)
    }

    override fun onClose() {
        actions.send(ProfileAction.Close)
    }

    override fun onSettingsClicked() {
        actions.send(ProfileAction.OpenSettings)
    }

    override fun onMenuItemClicked() {
        // The menu item leads to the same settings action.
        onSettingsClicked()
    }

    override fun showLeaderboardMissingFeature() {
        actions.send(ProfileAction.ShowInfo(InfoType.MissingFeature(FeatureType.LEADERBOARD)))
    }

    override fun showCertificatesMissingFeature() {
        actions.send(ProfileAction.ShowInfo(InfoType.MissingFeature(FeatureType.CERTIFICATES)))
    }

    /**
     * After a 600 ms delay, asks for a progress animation from 0 to the user's levelUpRatio,
     * waiting for the first non-null user if none has arrived yet.
     */
    override fun onLevelTextViewFadeIn() {
        viewModelScope.launch {
            delay(600L)
            actions.send(
                ProfileAction.LevelProgress(
                    from = 0f,
                    to = user.filterNotNull().first().level.levelUpRatio,
                    fromBeginning = false,
                ),
            )
        }
    }

    override fun getOldUser() = oldUser

    override fun getCurrentLevel() = currentLevel

    override fun getLearningResults() = learningResults

    override fun getLeaveReviewButtonVisibility() = leaveReviewButtonVisibility

    override fun getShowMissingFeatures() = showMissingFeatures

    override fun getCurrentLanguage() = currentLanguage

    override fun getUser() = user

    override fun getShowOldLevel() = showOldLevel

    override fun getIsFirstLoading() = isFirstLoading

    /**
     * Fed by the screen's scroll position; it drives leaveReviewButtonVisibility.
     */
    override fun setScrolledToBottom(value: Boolean) {
        isScrolledToBottom.value = value
    }

    /**
     * Same snapshot as onStop, but the old-level flag is left as it is.
     */
    override fun snapshotOldUser() {
        oldUser.value = user.value
    }

    private suspend fun updateLevel() {
        // The screen has appeared: the course, level and results show in place of placeholders.
        _isFirstLoading.value = false
        checkTooltip()
    }

    /**
     * Reads each setting's first value. The tooltip is requested only when
     * REGISTERED_WITH_AT_LEAST_APP_VERSION_5 is false, the tooltip has not been shown, and
     * osVersion is at least Q (API 29); with osVersion 28 nothing is sent. Nothing here marks the
     * tooltip as shown.
     */
    private suspend fun checkTooltip() {
        val registeredWithAppVersion5 = userSettingsRepository.getSetting(
            key = UserSettingKey.REGISTERED_WITH_AT_LEAST_APP_VERSION_5,
            defaultValue = false,
        ).first()

        if (registeredWithAppVersion5) return

        val tooltipIsShown = userSettingsRepository.getSetting(
            key = UserSettingKey.PROFILE_SETTINGS_TOOLTIP_SHOWN,
            defaultValue = false,
        ).first()

        if (!tooltipIsShown) {
            if (osVersion >= Build.VERSION_CODES.Q) {
                // A 300 ms pause before the tooltip action is sent.
                delay(300L)
                actions.send(action = ProfileAction.Tooltip)
            }
        }
    }

    /**
     * Lets the screen run the same tooltip check outside the appearance flow.
     */
    override fun checkTooltipFlow() {
        viewModelScope.launch {
            checkTooltip()
        }
    }

    /**
     * Forwards explicitly to the same instance the class already delegates RenvaRioViewModel to.
     */
    override fun handleNotification(notification: RenvaRio) {
        renvaRioViewModel.handleNotification(notification)
    }
}
