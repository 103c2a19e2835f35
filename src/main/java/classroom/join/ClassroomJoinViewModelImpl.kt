/*
 * Drives the join-a-classroom screen: it holds the class code, the looked-up class, the typed name
 * and two consent toggles as state flows, and combines them into whether joining is allowed.
 * Typing or a deep link sets the code, and once it is six characters long the repository looks up
 * the class, whose result feeds the join button and, in deep-link mode, a school and teacher
 * description. Pressing join saves the name when one is asked for, joins with the stored code and
 * token, reads the user anew and then sends a dismiss action. Links and dismissal reach the screen
 * as actions on the actions channel.
 */
package classroom.join

import action.ActionChannel
import action.ActionChannelFactory
import app.billing.shop.SwitchedFunction1
import base.BaseViewModel
import app.classroom.ClassroomClassResult
import app.classroom.ClassroomRepository
import crashlytics.CrashlyticsLogger
import app.events.EventBus
import user.UserRepository
import androidx.lifecycle.viewModelScope
import com.belriria.student.feature.classroom.join.ClassroomJoinParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

internal class ClassroomJoinViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val classroomRepository: ClassroomRepository,
    private val classroomPPUrl: String,
    private val classroomTaCUrl: String,
    val eventBus: EventBus,
) : BaseViewModel(crashlytics, userRepository), JoinClassroomViewModel {

    override val actions: ActionChannel<ClassroomJoinAction> = ActionChannelFactory.create(this)

    private val _screenSetupMode = MutableStateFlow(ScreenSetupMode.DEFAULT)
    override val screenSetupMode = _screenSetupMode.asStateFlow()

    /**
     * Starts with an empty code and no invitation token; the two setters below change it, and the
     * join reads it at the moment it runs.
     */
    private val joinParams = MutableStateFlow(ClassroomJoinParams("", null))

    private val _classroomClassResult = MutableStateFlow<ClassroomClassResult?>(null)
    override val classroomClassResult = _classroomClassResult.asStateFlow()

    private val _isJoinInProgress = MutableStateFlow(false)
    override val isJoinInProgress = _isJoinInProgress.asStateFlow()

    /**
     * Emits nothing for a null user and skips repeated equal users, so it stays false until a user
     * is known.
     */
    override val showNameInput =
        userRepository.observeUser(100L)
            .filterNotNull()
            .distinctUntilChanged()
            .mapLatest { it.isNeedToShowChangeNameScreen }
            .stateIn(
                viewModelScope,
                started = sharingStarted,
                initialValue = false
            )

    private val name = MutableStateFlow("")

    /**
     * True when no name is asked for; otherwise the typed name must have a non-blank character, so
     * "  " still counts as missing.
     */
    private val isNameProvided = combine(flow = showNameInput, flow2 = name) { showInput, change ->
        !showInput || change.isNotBlank()
    }.stateIn(
        viewModelScope,
        started = sharingStarted,
        initialValue = false
    )

    /**
     * A null user emits nothing, so this stays false until a user arrives; it then shows the terms
     * only to users whose isDktMember is false.
     */
    override val showTaCAndPp =
        userRepository.observeUser(100L)
            .mapNotNull { user ->
                user?.let { !user.isDktMember }
            }
            .stateIn(
                viewModelScope,
                started = sharingStarted,
                initialValue = false
            )

    private val _termsAndConditionState = MutableStateFlow(false)
    override val termsAndConditionState = _termsAndConditionState.asStateFlow()

    private val _privacyPolicyState = MutableStateFlow(false)
    override val privacyPolicyState = _privacyPolicyState.asStateFlow()

    /**
     * Users not shown the terms pass at once; others need both toggles on, so accepting only the
     * privacy policy still yields false.
     */
    private val isTocAndPpAccepted = combine(
        flow = showTaCAndPp,
        flow2 = termsAndConditionState,
        flow3 = privacyPolicyState,
    ) { showTaCAndPp, termsAndConditionState, privacyPolicyState ->
        !showTaCAndPp || (privacyPolicyState && termsAndConditionState)
    }.stateIn(
        viewModelScope,
        started = sharingStarted,
        initialValue = false
    )

    /**
     * Example: a Found class with a non-blank name but the terms toggle off gives false; any
     * non-Found or null result also gives false.
     */
    override val isJoinButtonEnabled = combine(
        flow = classroomClassResult,
        flow2 = isNameProvided,
        flow3 = isTocAndPpAccepted
    ) { result, isNameProvided, isTocAndPpAccepted ->
        result is ClassroomClassResult.Found && isNameProvided && isTocAndPpAccepted
    }.stateIn(
        viewModelScope,
        started = sharingStarted,
        initialValue = false
    )

    /**
     * Stays null until the mode is the deep-link one and a Found result has arrived; later
     * non-Found results are filtered out, so the last description stays.
     */
    override val classroomClassDescription: StateFlow<ClassroomClassDescription?> = combine(
        flow = screenSetupMode.filter { it == ScreenSetupMode.PREFILLED_WITH_DEEPLINK },
        flow2 = classroomClassResult.filterIsInstance<ClassroomClassResult.Found>()
    ) { _, result ->
        ClassroomClassDescription(
            schoolName = result.classroom.name,
            teacherName = result.classroom.teacher.name
        )
    }.stateIn(
        viewModelScope,
        started = sharingStarted,
        initialValue = null
    )

    override fun prefillFromDeepLink(classroomCode: String, invitationToken: String?) {
        joinParams.value = joinParams.value.copy(classCode = classroomCode, invitationToken = invitationToken)
        // Only a six-character code is looked up, for example "AB12CD"; shorter codes are stored
        // without a lookup.
        if (classroomCode.length == 6) {
            viewModelScope.launch {
                _classroomClassResult.value = ClassroomClassResult.of(classroomRepository.fetchClassByCode(classroomCode))
            }
        }
        // The mode is set right away, while the lookup still runs, so the description appears only
        // once the result lands.
        _screenSetupMode.value = ScreenSetupMode.PREFILLED_WITH_DEEPLINK
    }

    override fun onClassroomCodeChanged(code: String) {
        // Locale.ROOT keeps the case mapping the same on every device locale, so "ab12cd" becomes
        // "AB12CD".
        val uppercaseCode = code.uppercase(Locale.ROOT)
        joinParams.value = joinParams.value.copy(classCode = uppercaseCode)
        if (uppercaseCode.length == 6) {
            viewModelScope.launch {
                val result = ClassroomClassResult.of(classroomRepository.fetchClassByCode(uppercaseCode))
                // A lookup for a code the user has since edited is dropped, so it cannot replace
                // the newer code's result.
                if (joinParams.value.classCode == uppercaseCode) _classroomClassResult.value = result
            }
        } else {
            // Any length other than six clears the result, which turns the join button off.
            _classroomClassResult.value = null
        }
    }

    override fun toggleTermsAndConditionState() {
        _termsAndConditionState.update { !it }
    }

    override fun togglePrivacyPolicyState() {
        _privacyPolicyState.update { !it }
    }

    override fun setName(userName: String) {
        name.value = userName
    }

    override fun openTermsAndConditions() {
        actions.trySend(ClassroomJoinAction.OpenUrl(classroomTaCUrl))
    }

    override fun openPrivacyPolicy() {
        actions.trySend(ClassroomJoinAction.OpenUrl(classroomPPUrl))
    }

    override fun onJoinButtonClicked() {
        // Returns early while a join is running.
        if (isJoinInProgress.value) return

        viewModelScope.launch {
            _isJoinInProgress.value = true
            // Users asked for their name get it saved first; the rest join with the stored user.
            val currentUser = if (showNameInput.first()) {
                userRepository.updateName(name.first().trim())
            } else {
                flowOf(userRepository.getUser())
            }

            // Each user the flow emits starts a join; flatMapLatest cancels a join still running
            // when a newer user arrives.
            currentUser
                .flatMapLatest { user ->
                    val params = joinParams.first()
                    classroomRepository.joinClass(
                        user = user,
                        classCode = params.classCode!!,
                        firstName = user.fullName,
                        invitationToken = params.invitationToken,
                    )
                }
                .mapNotNull { it.dataOrThrow() }.handleErrors {
                    // The retry action starts the whole join again through this same method.
                    retry { onJoinButtonClicked() }
                }
                .onCompletion {
                    // Runs whether the flow finishes, fails or is cancelled, so the progress flag
                    // is cleared in each case.
                    _isJoinInProgress.value = false
                }
                .collect {
                    // The joined class shows in the user's record once it is read anew, before the sheet closes.
                    launchRequest(SwitchedFunction1(this@ClassroomJoinViewModelImpl, 3)).join()
                    // Dismiss goes out only after the refresh job above has joined.
                    viewModelScope.launch {
                        actions.trySend(ClassroomJoinAction.Dismiss)
                    }
                }
        }
    }

    /** Reads the user anew from the backend. */
    internal suspend fun refreshUser() {
        // An empty collect drains the refresh flow, so the call suspends until that flow
        // completes.
        userRepository.refreshUser().collect()
    }

    override fun dismiss() {
        // Sends Dismiss without checking whether a join is still in progress.
        actions.trySend(ClassroomJoinAction.Dismiss)
    }
}
