/*
 * Checks that processing a notification depends on the session the server issued. Processing
 * notification 7 succeeds against the server the user signed in with. Against a fresh
 * StandInServer that never saw the login, it fails with code 401. Both repositories share one user
 * repository, so only the server differs.
 */
package notification

import backend.NotificationServer
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.network.error.BelririaApiError
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class NotificationRepositoryImplTest {
    @Test
    fun processingWithASessionTheServerDoesNotKnowFailsWithItsCode() = runBlocking {
        val module = DatabaseModule()
        val server = StandInServer()
        val users = UserRepositoryImpl(module.userDao(module.database(RuntimeEnvironment.getApplication())), server)
        users.login(
            false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null,
        ).single()
        // Succeeding here shows that the same call works when the server knows the session.
        NotificationRepositoryImpl(users, NotificationServer(server)).processNotification(7)

        val otherServer = NotificationServer(StandInServer())
        // runCatching turns the expected failure into a value so its code can be read.
        val error = runCatching { NotificationRepositoryImpl(users, otherServer).processNotification(7) }.exceptionOrNull()
        assertEquals(401, (error as BelririaApiError).code)
    }
}
