/*
 * Checks which entries the debug lesson picker lists in mode 1 for each app flavor. The view model
 * is built directly over a user repository on the app's database and a new StandInServer, with no
 * screen involved.
 */
package com.belriria.student.feature.debug.lessons

import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.core.DebugLesson
import com.belriria.student.testing.await
import config.AppFlavor
import crashlytics.LogCrashlyticsLogger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class DebugLessonsViewModelImplTest {
    /** The entries the picker lists in mode 1 in [flavor]'s build, once they are in. */
    private fun chatbotLessons(flavor: AppFlavor): List<Any> {
        val module = DatabaseModule()
        val users = UserRepositoryImpl(module.userDao(module.database(RuntimeEnvironment.getApplication())), StandInServer())
        val picker = DebugLessonsViewModelImpl(LogCrashlyticsLogger(), users, flavor)
        // Starts a collector on typeList before the load and never cancels it, so the flow has a
        // subscriber while the mode-1 items come in.
        MainScope().launch { picker.typeList.collect { } }
        picker.loadItemsForMode(1)
        // Production is expected to list nothing, so for it an empty list ends the wait at once.
        // For the other flavors the wait polls until entries arrive, then keeps only each entry's
        // item.
        return await { picker.typeList.value.takeIf { it.isNotEmpty() || flavor == AppFlavor.PRODUCTION } }.map { it.item }
    }

    @Test
    fun theChatbotTestLessonsAreListedInTheStageAndUatBuildsOnly() {
        assertEquals(listOf(DebugLesson.CHAT_BOT, DebugLesson.FILL_THE_GAP_SHARED_GRAMMAR), chatbotLessons(AppFlavor.STAGE))
        assertEquals(listOf(DebugLesson.CHATBOT_EN_1, DebugLesson.CHATBOT_DE_2), chatbotLessons(AppFlavor.UAT))
        assertEquals(emptyList<Any>(), chatbotLessons(AppFlavor.PRODUCTION))
    }
}
