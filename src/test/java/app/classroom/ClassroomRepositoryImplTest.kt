/*
 * Runs the classroom repository against a Robolectric database and the server objects built in the
 * fields. It checks looking up a class by join code, and joining, listing and leaving a class for
 * a logged-in user. Each fetch flow is read to its last emission, which holds the outcome after an
 * initial loading result.
 */
package app.classroom

import backend.StandInClassrooms
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import datetime.SystemDateTimeProvider
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.ErrorResult
import result.LoadingResult
import result.SuccessResult
import settings.SharedPreferencesAppSettingsRepository
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class ClassroomRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val module = DatabaseModule()
    private val users = UserRepositoryImpl(module.userDao(module.database(context)), StandInServer())
    private val repository = ClassroomRepositoryImpl(
        StandInClassrooms(), SystemDateTimeProvider(), SharedPreferencesAppSettingsRepository(context), users,
    )

    @Test
    fun aJoinCodeFindsItsClassAndAnUnknownCodeIsAnError() = runBlocking {
        // toList collects the whole flow, so the first element is the loading emission and the
        // last is the outcome.
        val results = repository.fetchClassByCode("BLR123").toList()
        assertTrue(results.first() is LoadingResult)
        assertEquals("Anna Kovács", ((results.last() as SuccessResult).data.teacher.name))
        assertEquals("No class has the code XYZ999.", (repository.fetchClassByCode("XYZ999").last() as ErrorResult).error.message)
    }

    @Test
    fun joiningByCodeListsTheClassUntilTheStudentLeaves() = runBlocking {
        // single() demands exactly one emitted user. The login goes through the same user
        // repository the classroom repository was given, so the join below sees this user.
        val user = users.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
        assertEquals(true, (repository.joinClass(user, "KLM456", "Ann", null).last() as SuccessResult).data)
        val classes = (repository.fetchClassrooms(user.id).last() as SuccessResult).data.classes
        assertEquals(listOf("Hillside Language School"), classes.map { it.name })

        // leaveClass takes the class id as a string. Its flow is expected to emit only the
        // outcome, with no loading result first, because single() fails on a second item.
        assertEquals(true, (repository.leaveClass(classes.single().id.toString(), user.id).single() as SuccessResult).data)
        assertEquals(emptyList<ClassModel>(), (repository.fetchClassrooms(user.id).last() as SuccessResult).data.classes)
    }
}
