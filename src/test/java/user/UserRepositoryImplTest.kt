/*
 * Checks that a login stores the user and updates the observed user, that a rename changes the
 * stored record and the server's account, and that a refused login fails with the server's code
 * and stores nothing. Each test instance builds its own database and StandInServer.
 */
package user

import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.network.error.BelririaApiError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserRepositoryImplTest {
    private val module = DatabaseModule()
    private val repository = UserRepositoryImpl(module.userDao(module.database(RuntimeEnvironment.getApplication())), StandInServer())

    private fun login(provider: AuthenticationProvider, googleToken: String?, organizationCode: String?, password: String?) =
        repository.login(false, null, googleToken, provider, "android-1", "en", false, false, false, false, null, organizationCode, password)

    @Test
    fun loginStoresTheUserAndARenameReachesTheRecordAndTheServer() = runBlocking {
        // Fails the test after ten seconds instead of hanging if an expected emission never
        // arrives.
        withTimeout(10_000) {
            // Turns the observed user into a channel, so each receive takes the next emission in
            // order.
            val users = repository.observeUser().produceIn(this)
            // The first emission is null because no user is stored yet.
            assertNull(users.receive())
            val user = login(AuthenticationProvider.GOOGLE, "google-ann", null, null).single()
            assertEquals(user, users.receive())

            val renamed = repository.updateName("Ann").single()
            // The rename also clears isNeedToShowChangeNameScreen.
            assertEquals(user.copy(fullName = "Ann", isNeedToShowChangeNameScreen = false), renamed)
            assertEquals(renamed, users.receive())
            // Cancels the producer running in this scope; otherwise withTimeout would keep waiting
            // on it.
            users.cancel()
            // A fresh login with the same Google token gets back "Ann", so the rename reached the
            // server and not just the local record.
            assertEquals("Ann", login(AuthenticationProvider.GOOGLE, "google-ann", null, null).single().fullName)
        }
    }

    @Test
    fun aRefusedCallFailsWithTheServersCodeAndStoresNothing() = runBlocking {
        val error = runCatching { login(AuthenticationProvider.ORGANIZATION_CODE, null, "DEMO", "wrong").single() }.exceptionOrNull()
        assertEquals(400, (error as BelririaApiError).code)
        assertEquals("Wrong organization code or password.", error.message)
        // No user was stored by the failed login.
        assertNull(repository.observeUser().first())
    }
}
