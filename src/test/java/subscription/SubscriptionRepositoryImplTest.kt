package subscription

import backend.StandInServer
import backend.StandInSubscriptions
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.network.error.BelririaApiError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class SubscriptionRepositoryImplTest {
    private val module = DatabaseModule()
    private val server = StandInServer()
    private val users = UserRepositoryImpl(module.userDao(module.database(RuntimeEnvironment.getApplication())), server)
    private val repository = SubscriptionRepositoryImpl(users, StandInSubscriptions(server))

    private fun signIn() = runBlocking {
        users.login(false, null, null, AuthenticationProvider.TRIAL, "android-1", "en", false, true, false, false, null, null, null).single()
    }

    /**
     * Runs the flow to its single result and returns the code of the BelririaApiError it failed
     * with; if the flow succeeds or fails another way, the cast throws and the test fails.
     */
    private fun errorCode(flow: Flow<*>) = (runBlocking { runCatching { flow.single() } }.exceptionOrNull() as BelririaApiError).code

    @Test
    fun aSubscriptionCancelsOnceAndThenThereIsNoneToCancel() = runBlocking {
        val token = signIn().token
        assertEquals(620, errorCode(repository.cancelSubscription(token)))
        server.update(server.account(token)!!.copy(isPro = true))
        // Called with no token; single() throws unless the cancel emits exactly once, so this step
        // asserts a successful cancel.
        repository.cancelSubscription().single()
        // The second 620 shows that the successful cancel left nothing to cancel.
        assertEquals(620, errorCode(repository.cancelSubscription(token)))
    }
}
