// Stand-in for the Belriria backend, which can't be reached from this machine: an in-process
// server that answers the app's API calls for real on the accounts it keeps in memory. It ships
// one organisation account (code DEMO, password demo1234); Google, Facebook and trial logins,
// Neptun logins and public-administration tokens open an account on first use. A
// public-administration login waits until its e-mail address is verified: each exchange of its
// token sends the verification e-mail, and verifyEmail stands for the learner opening its link.
// It keeps the lessons each account finished and answers its learning results from them; the
// second lesson an account finishes has the app ask for a review.
package backend

import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage
import api.ApiError
import api.ApiResponse
import api.UserApi
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.model.user.LevelNameDetails
import com.belriria.student.model.user.Payment
import com.belriria.student.model.user.SubscriptionState
import com.belriria.student.model.user.User
import com.belriria.student.model.user.UserLevel
import java.time.LocalDate
import java.util.UUID
import learningresults.LearningResults
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay

@Singleton
class StandInServer @Inject constructor() : UserApi {
    private val users = mutableMapOf<Long, User>()
    /** Account ids by sign-in identity: the provider and its credentials. */
    private val identities = mutableMapOf<String, Long>()
    private val sessions = mutableMapOf<String, Long>()
    private val pollTokens = mutableMapOf<String, Long>()
    /** Public-administration accounts whose e-mail address is not verified yet. */
    private val unverified = mutableSetOf<Long>()
    /** The public-administration tokens that a verification e-mail was sent for, in order. */
    val verificationEmails = mutableListOf<String>()
    /** The devices registered for each account. */
    val devices = mutableMapOf<Long, MutableSet<String>>()
    /** The id of the last account opened; a deleted account's id is not given again. */
    private var lastId = 0L

    init {
        identities["organization:DEMO:demo1234"] = open("Demo Student").id
    }

    override suspend fun login(
        isSignUp: Boolean, facebookAccessToken: String?, googleAuthToken: String?, provider: AuthenticationProvider,
        androidId: String, currentLanguageCode: String, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean,
        isLoginFromDeeplink: Boolean, registrationToken: String?, organizationCode: String?, password: String?,
    ): ApiResponse<User> = synchronized(this) {
        val identity = when (provider) {
            AuthenticationProvider.GOOGLE -> "google:$googleAuthToken"
            AuthenticationProvider.FACEBOOK -> "facebook:$facebookAccessToken"
            AuthenticationProvider.TRIAL -> "trial:$androidId"
            AuthenticationProvider.ORGANIZATION_CODE -> "organization:$organizationCode:$password"
        }
        val id = identities[identity]
            ?: if (provider == AuthenticationProvider.ORGANIZATION_CODE) return failure(400, "Wrong organization code or password.")
            else open("").id.also { identities[identity] = it }
        ApiResponse(signIn(id))
    }

    override suspend fun exchangePublicAdministrationToken(publicAdministrationAuthToken: String) = synchronized(this) {
        val identity = "publicAdministration:$publicAdministrationAuthToken"
        if (identity !in identities) unverified += open("", isPublicAdministrationMember = true).also { identities[identity] = it.id }.id
        if (identities.getValue(identity) in unverified) verificationEmails += publicAdministrationAuthToken
        startLogin(identity, isPublicAdministrationMember = true)
    }

    /** The learner opens the link of the verification e-mail sent for the public-administration token. */
    fun verifyEmail(publicAdministrationAuthToken: String) = synchronized(this) {
        identities["publicAdministration:$publicAdministrationAuthToken"]?.let(unverified::remove)
    }

    override suspend fun loginWithNeptun(neptunAuthToken: String, instituteId: String, targetRedeemCode: String?) =
        startLogin("neptun:$instituteId:$neptunAuthToken", isPublicAdministrationMember = false)

    /** How long an answer to a poll takes, as over a slow network. */
    var pollAnswerDelayMillis = 0L

    override suspend fun getUserByPollToken(pollToken: String): ApiResponse<User?> {
        delay(pollAnswerDelayMillis)
        return synchronized(this) { ApiResponse(pollTokens[pollToken]?.takeIf { it !in unverified }?.let { signIn(it) }) }
    }

    /** The B2C account of the session becomes a member of the institution. */
    override suspend fun loginWithB2cToken(b2cToken: String): ApiResponse<User> = synchronized(this) {
        val id = sessions[b2cToken] ?: return unauthorized()
        users[id] = users.getValue(id).copy(isDktMember = true)
        ApiResponse(signIn(id))
    }

    override suspend fun getUser(token: String?): ApiResponse<User> = withAccount(token) { ApiResponse(it) }

    override suspend fun registerDevice(token: String?, androidId: String, deviceModel: String): ApiResponse<Unit> =
        withAccount(token) { devices.getOrPut(it.id) { mutableSetOf() } += "$deviceModel $androidId"; ApiResponse(Unit) }

    override suspend fun updateName(token: String?, name: String): ApiResponse<User> = synchronized(this) {
        val id = sessions[token] ?: return unauthorized()
        users[id] = users.getValue(id).copy(fullName = name, isNeedToShowChangeNameScreen = name.isBlank())
        ApiResponse(users.getValue(id))
    }

    override suspend fun logout(token: String?): ApiResponse<Unit> = synchronized(this) {
        if (sessions.remove(token) == null) unauthorized() else ApiResponse(Unit)
    }

    override suspend fun deleteUser(token: String?): ApiResponse<Unit> = synchronized(this) {
        val id = sessions[token] ?: return unauthorized()
        users.remove(id)
        listOf(sessions, identities, pollTokens).forEach { it.values.removeAll { accountId -> accountId == id } }
        ApiResponse(Unit)
    }

    /** A lesson an account finished: on which day, and how long it spent on it from opening it. */
    class FinishedLesson(val lessonId: Long, val day: LocalDate, val millisSpent: Long)

    /** Each account's finished lessons, as LessonStandIn records them. */
    private val finishedLessons = mutableMapOf<Long, MutableList<FinishedLesson>>()

    /** Records [lesson]; true when it is the account's second lesson finished (once a lesson): the app then asks for a review. */
    fun recordFinishedLesson(user: User, lesson: FinishedLesson): Boolean = synchronized(this) {
        val lessons = finishedLessons.getOrPut(user.id) { mutableListOf() }
        val isNew = lessons.none { it.lessonId == lesson.lessonId }
        lessons += lesson
        isNew && lessons.distinctBy { it.lessonId }.size == 2
    }

    /**
     * From the account's finished lessons: a star for each lesson finished (once a lesson), the
     * days in a row with a lesson finished up to today (or up to yesterday while today has none
     * yet), and the whole minutes spent on them.
     */
    override suspend fun getLearningResults(token: String?): ApiResponse<LearningResults> = withAccount(token) { user ->
        val lessons = finishedLessons[user.id].orEmpty()
        val days = lessons.map { it.day }.toSet()
        var day = LocalDate.now().let { if (it in days) it else it.minusDays(1) }
        var streakDays = 0
        while (day in days) {
            streakDays++
            day = day.minusDays(1)
        }
        ApiResponse(LearningResults(lessons.map { it.lessonId }.toSet().size, streakDays, (lessons.sumOf { it.millisSpent } / 60_000).toInt()))
    }

    /** The account signed in with the session token, null for none: for the other stand-ins. */
    fun account(token: String?): User? = synchronized(this) { sessions[token]?.let(users::getValue) }

    /** Stores a change that another stand-in made to an account. */
    fun update(user: User) = synchronized(this) { users[user.id] = user }

    /** What [answer] answers for the account signed in under the session token; unauthorized without one. */
    fun <T> withAccount(token: String?, answer: (User) -> ApiResponse<T>): ApiResponse<T> =
        synchronized(this) { account(token)?.let(answer) ?: unauthorized() }

    /** Opens the identity's account if it has none; the login is done under a new poll token. */
    private fun startLogin(identity: String, isPublicAdministrationMember: Boolean): ApiResponse<String> = synchronized(this) {
        val id = identities.getOrPut(identity) { open("", isPublicAdministrationMember).id }
        ApiResponse(newToken().also { pollTokens[it] = id })
    }

    /**
     * A new account: a free one on the first level with no points yet and at the first course
     * level; one without a name is asked for it.
     */
    private fun open(fullName: String, isPublicAdministrationMember: Boolean = false): User {
        val id = ++lastId
        val invitationCode = UUID.randomUUID().toString().take(8).uppercase()
        return User(
            id, invitationCode, null, false, false, false, false, false, isPublicAdministrationMember, fullName,
            false, fullName.isBlank(), UserLevel(1, 1, 0, 100), 0, LevelNameDetails(0, "A0", "Beginner", null),
            SubscriptionState(Payment(null, false, null)),
            // The one course shipped teaches English.
            targetLanguage = TargetLanguage(LanguageRes.EN, emptyList(), true),
        ).also { users[id] = it }
    }

    /** Starts a session on the account: the user comes with its new token. */
    private fun signIn(id: Long): User {
        val token = newToken().also { sessions[it] = id }
        return users.getValue(id).copy(token = token).also { users[id] = it }
    }

    private fun newToken() = UUID.randomUUID().toString()

    private fun unauthorized() = failure(401, "Not signed in.")

    private fun failure(code: Int, message: String) = ApiResponse<Nothing>(null, ApiError(code, message))
}
