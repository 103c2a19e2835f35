/*
 * Backs a level-choosing screen. It keeps the mode, the selected level, the level progressions and
 * a loading flag in state flows, and combines them with the user into the level items and the
 * cancel and placement-test flags. The init block waits for the first mode passed to setMode. It
 * then preselects a level and, for a ChangeLevel that needs a default, starts a change to level 0.
 * It also refreshes the progressions and mirrors them into state. Item clicks change the
 * selection. Continue either changes the level through the repository or sends an OpenLevel
 * action, depending on the mode.
 */
package com.belriria.student.feature.dashboard.level_chooser

import androidx.lifecycle.viewModelScope
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.User
import content.ContentRepository
import user.UserRepository
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserMode.ChangeLevel
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserMode.SelectLevel
import practice.PracticeSource
import levels.Level
import levels.LevelItem
import levels.LevelState
import selection.SpecialCourse
import progressions.LevelProgressions
import action.ActionChannelFactory
import tracking.Analytics
import tracking.AnalyticsEvent
import crashlytics.CrashlyticsLogger
import base.BaseViewModel
import levelchooser.LevelChooserViewModel
import levelchooser.iconFor
import vibration.VibrationType
import vibration.Vibrator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class LevelChooserViewModelImpl(
    crashlyticsLogger: CrashlyticsLogger,
    userRepository: UserRepository,
    private val contentRepository: ContentRepository,
    private val analytics: Analytics,
    private val vibrator: Vibrator
) : BaseViewModel(crashlyticsLogger, userRepository), LevelChooserViewModel {

    override val user: StateFlow<User?> = userRepository.observeUser(100L)
        .stateIn(viewModelScope, sharingStarted(), null)

    override val actions = ActionChannelFactory.create<LevelChooserAction>(this)

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val selectedLevel = MutableStateFlow<Level?>(null)
    private val levelProgressions = MutableStateFlow<LevelProgressions?>(null)

    private val _mode = MutableStateFlow<LevelChooserMode?>(null)
    override val mode: StateFlow<LevelChooserMode?> = _mode.asStateFlow()

    // Only the first mode that is set
    private val firstMode = this.mode.filterNotNull().take(1)

    /**
     * Dismissal is blocked while loading and while a ChangeLevel still needs its default level
     * set. The value is false until the combine first emits.
     */
    override val isCancelable: StateFlow<Boolean> = combine(isLoading, mode) { isLoading, mode ->
        !isLoading && !(mode is ChangeLevel && mode.isSetDefaultLevelNeeded)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Example: a ChangeLevel mode for a user outside public administration, whose target language
     * has a learned course and is a special course, gives false. With no learned course, the same
     * user gives true.
     */
    override val showPlacementTestButton = combine(mode.filterNotNull(), user.filterNotNull()) { mode, user ->
        !user.isPublicAdministrationMember && mode !is SelectLevel && (user.targetLanguage?.learnedCourse == null || !user.targetLanguage!!.isSpecialCourse)
    }.stateIn(viewModelScope, sharingStarted(), false)

    /**
     * Emits only after progressions, mode and user are all non-null. The selectedLevel may be
     * null, in which case no item is SELECTED.
     */
    override val items = combine(
        selectedLevel,
        levelProgressions.filterNotNull(),
        mode.filterNotNull(),
        user.filterNotNull(),
    ) { selectedLevel, levelProgressions, mode, user ->
        levelProgressions.items.map { progression ->
            val state = when {
                // DISABLED is checked first, so a disabled level never shows as selected, even
                // when it matches the selection.
                !progression.isEnabled -> LevelState.DISABLED
                selectedLevel != null && progression.level == selectedLevel.level -> LevelState.SELECTED
                else -> LevelState.DEFAULT
            }
            LevelItem(
                state,
                progression.title,
                progression.subtitle,
                false,
                false,
                progression.level,
                when {
                    // The icon source is picked in order: the progression's own icon for
                    // public-administration special courses, then the special-course module icon,
                    // then the generic Level icon.
                    user.isPublicAdministrationMember && user.targetLanguage?.isSpecialCourse == true -> {
                        iconFor(progression.levelInfo.icon!!, state)
                    }
                    !user.isDktMember && user.targetLanguage?.isSpecialCourse == true -> {
                        // Both first calls throw NoSuchElementException if no course matches the
                        // language code or no module matches the level.
                        SpecialCourse.entries.first { user.targetLanguage!!.code == it.languageCode }.modules.first { progression.level == it.level }.iconRes
                    }
                    else -> {
                        // Throws IllegalStateException when the matching Level has no iconRes.
                        Level.entries.first { progression.level == it.level }.iconRes ?: error("Missing iconRes for ${user.targetLanguage?.code}")
                    }
                },
                if (mode !is SelectLevel) { progression.progress } else { null }
            )
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        // Placeholder items until the level progressions arrive
        (0 until 13).map { LevelItem(LevelState.DEFAULT, it) }
    )

    init {
        viewModelScope.launch {
            // Only the first mode counts here. A ChangeLevel needing a default starts a change to
            // level 0 with levelSetExternally false.
            firstMode
                .filterIsInstance<ChangeLevel>()
                .filter { it.isSetDefaultLevelNeeded }
                .collectLatest {
                    startLevelChange(0, false)
                }
        }

        viewModelScope.launch {
            // A ChangeLevel needing a default preselects LEVEL_0, matching the change started
            // above. Otherwise ChangeLevel reads the user's current level from the repository.
            firstMode
                .collectLatest { mode ->
                    val level = when (mode) {
                        is SelectLevel -> Level.fromInt(mode.previousLevelNameDetails.level)
                        is ChangeLevel -> if (mode.isSetDefaultLevelNeeded) Level.LEVEL_0 else Level.fromInt(userRepository.getUser().currentLevel)
                    }
                    selectedLevel.value = level
                }
        }

        viewModelScope.launch {
            // The flag stays true for the whole refresh, keeping isCancelable false and making
            // click handlers return early.
            _isLoading.value = true
            contentRepository.refreshLevelProgressions()
            _isLoading.value = false
        }

        viewModelScope.launch {
            // collectLatest keeps only the newest progressions in state, and each new value
            // recombines items.
            contentRepository.getLevelProgressions().collectLatest { levelProgressions.value = it }
        }
    }

    private fun startLevelChange(level: Int, levelSetExternally: Boolean) {
        // Runs in its own coroutine, so callers are not suspended. The loading flag covers the
        // repository call.
        viewModelScope.launch {
            _isLoading.value = true
            contentRepository.changeLevel(level, levelSetExternally)
            _isLoading.value = false
        }
    }

    override fun onLevelSelected(level: Int?) {
        // A null level is ignored and the current selection is kept.
        if (level != null) {
            selectedLevel.value = Level.fromInt(level)
        }
    }

    override fun onItemClicked(item: LevelItem) {
        viewModelScope.launch {
            // Clicks made while loading are dropped. Disabled items neither change the selection
            // nor vibrate.
            if (isLoading.first()) return@launch

            if (item.state != LevelState.DISABLED) {
                selectedLevel.value = Level.entries.first { item.level == it.level }

                vibrator.vibrate(VibrationType.CLICK)
            }
        }
    }

    override fun onContinueButtonClicked() {
        viewModelScope.launch {
            if (this@LevelChooserViewModelImpl.isLoading.first()) return@launch

            // Suspends until some level is selected. The analytics event is sent before branching
            // on the mode.
            val level = selectedLevel.filterNotNull().first().level

            analytics.track(AnalyticsEvent.LevelSelected(level = level))

            when (val mode = mode.filterNotNull().first()) {
                is ChangeLevel -> startLevelChange(
                    level = level,
                    levelSetExternally = true,
                )

                is SelectLevel -> {
                    val levelProgressions = levelProgressions.filterNotNull().first()
                    // Throws if the selected level has no progression in the current list.
                    val levelProgression = levelProgressions.items.first { it.level == level }

                    actions.send(LevelChooserAction.OpenLevel(levelProgression.levelInfo))
                }
            }
        }
    }

    override fun onSolvePlacementTestButtonClicked() {
        viewModelScope.launch {
            // Level -1 is tracked for the placement test. The lesson events are sent with inApp
            // false before the OpenLesson action.
            analytics.track(AnalyticsEvent.LevelSelected(level = -1))
            analytics.send(
                AnalyticsEvent.LessonStarted(null, LessonType.PLACEMENT_TEST, PracticeSource.HOME, false),
                AnalyticsEvent.LessonOpened(null, LessonType.PLACEMENT_TEST, PracticeSource.HOME, false),
                inApp = false
            )

            actions.send(LevelChooserAction.OpenLesson(LessonArguments(lessonType = LessonType.PLACEMENT_TEST)))
        }
    }

    override fun setMode(mode: LevelChooserMode) {
        // Only the first call drives the init preselection and default-level change. Later calls
        // still update isCancelable, items and the placement-test button.
        _mode.value = mode
    }
}
