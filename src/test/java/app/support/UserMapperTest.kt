/*
 * Follows one user row through Room's observable query. A DAO flow is turned into a channel so
 * each write can be matched, in order, with the row it emits next. The entity is inserted, changed
 * field by field through the DAO's update methods, replaced whole and deleted. At each step the
 * row is compared with the expected data class copy.
 */
package app.support

import app.database.UserEntity
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.ActivationType
import com.belriria.student.model.user.LevelNameDetails
import com.belriria.student.model.user.Payment
import com.belriria.student.model.user.SubscriptionState
import com.belriria.student.model.user.UserLevel
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserMapperTest {
    private val module = DatabaseModule()
    private val database = module.database(RuntimeEnvironment.getApplication())
    private val dao = module.userDao(database)

    private val user = UserEntity(
        7, 100, "INV", "de", "en", "ann@example.com", null, null, null, null, "token", true, true, true,
        false, true, 2, false, false, null, "", false, false, false, "Ann", false, true,
        UserLevel(2, 1, 320, 500), 2, LevelNameDetails(2, "A2", "Elementary", null),
        SubscriptionState(Payment(ActivationType.COUPON, false, null)), null, null, null,
    )

    @Test
    fun userRecordRoundTrip() = runBlocking {
        // A flow that stops emitting fails the test here rather than hanging it.
        withTimeout(10_000) {
            // produceIn starts collecting in this scope. The query is keyed by the same 100 the
            // entity carries in its second field. Its first emission is null because no row exists
            // yet.
            val rows = dao.getUserFlow(100).produceIn(this)
            assertNull(rows.receive())
            dao.insertUser(user)
            assertEquals(user, rows.receive())
            dao.updateCurrentLevel(3)
            assertEquals(user.copy(currentLevel = 3), rows.receive())
            dao.updateFullName("Ann Lee")
            assertEquals("Ann Lee", rows.receive()?.fullName)
            dao.updateEmail("lee@example.com")
            assertEquals("lee@example.com", rows.receive()?.email)
            dao.updateUser(user.copy(isPro = true))
            assertEquals(user.copy(isPro = true), rows.receive())
            dao.deleteUser()
            assertNull(rows.receive())
            // Cancelling the channel stops the producing coroutine. Without it, withTimeout would
            // wait on that still-running child and fail after ten seconds.
            rows.cancel()
            database.close()
        }
    }
}
