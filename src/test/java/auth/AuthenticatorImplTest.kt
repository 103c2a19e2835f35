/*
 * Builds the authenticator from AuthModule over a user repository backed by a Robolectric
 * database. It checks that an organisation-code login stores the returned user until logout. It
 * also checks that a wrong password fails with the backend's status code and stores nothing.
 */
package auth

import android.app.Activity
import backend.StandInServer
import com.belriria.student.di.AuthModule
import com.belriria.student.di.DatabaseModule
import com.belriria.student.network.error.BelririaApiError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class AuthenticatorImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val module = DatabaseModule()
    private val users = UserRepositoryImpl(module.userDao(module.database(context)), StandInServer())
    private val authenticator = AuthModule().authenticator(users, DktIdentityProvider(context), context, AccountGoogleLoginService())

    @Test
    fun anOrganisationLoginStoresTheUserAndLogoutForgetsIt() = runBlocking {
        val user = authenticator.loginWithOrganizationCode("DEMO", "demo1234", false, false, false).single()
        assertEquals("Demo Student", user.fullName)
        // observeUser's first value is the stored user, which must equal the one the login
        // emitted.
        assertEquals(user, users.observeUser().first())

        // An activity that is only created, not set up, is passed to logout.
        authenticator.logout(Robolectric.buildActivity(Activity::class.java).get())
        assertNull(users.observeUser().first())
    }

    @Test
    fun aWrongPasswordFailsWithTheBackendsError() = runBlocking {
        // runCatching keeps the exception thrown by single(). The cast on the next assertion fails
        // unless that exception is a BelririaApiError.
        val error = runCatching { authenticator.loginWithOrganizationCode("DEMO", "wrong", false, false, false).single() }
            .exceptionOrNull()
        assertEquals(400, (error as BelririaApiError).code)
        assertNull(users.observeUser().first())
    }
}
