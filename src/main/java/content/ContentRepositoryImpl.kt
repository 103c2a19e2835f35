/*
 * Each call goes to ContentApi, and body() unwraps the answer; every call but the lesson map
 * passes the stored user's token. Progressions are kept in a state flow that only
 * refreshLevelProgressions fills, so getLevelProgressions emits nothing until a refresh succeeds.
 * changeLevel updates the stored user, then announces the change.
 */
package content

import api.ContentApi
import api.body
import app.events.AppEvent
import app.events.EventBus
import hud.HudData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import progressions.LevelProgressions
import user.UserRepository

/**
 * The course's levels from the backend; an error answer fails the call with a
 * [com.belriria.student.network.error.BelririaApiError].
 */
@Singleton
class ContentRepositoryImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val contentApi: ContentApi,
    private val eventBus: EventBus,
) : ContentRepository {
    /**
     * Null means not fetched yet; filterNotNull keeps it from collectors.
     */
    private val levelProgressions = MutableStateFlow<LevelProgressions?>(null)

    /**
     * A cold flow: each collector makes its own request, with no token.
     */
    override fun getContentSkeleton(level: Int): Flow<List<ContentSkeletonItem>> = flow {
        emit(contentApi.getContentSkeleton(level).body())
    }

    override suspend fun getLevelInfo(level: Int): HudData = contentApi.getLevelInfo(token(), level).body()

    override suspend fun refreshLevelProgressions() {
        levelProgressions.value = contentApi.getLevelProgressions(token()).body()
    }

    /**
     * Collectors get the latest progressions and each later refresh, but a refresh equal to the
     * last value emits nothing.
     */
    override fun getLevelProgressions(): Flow<LevelProgressions> = levelProgressions.filterNotNull()

    override suspend fun changeLevel(level: Int, levelSetExternally: Boolean) {
        val levelNameDetails = contentApi.changeLevel(token(), level, levelSetExternally).body()
        // If the backend call fails, body() throws first, so the user is left as it was and no
        // event is published.
        userRepository.updateUser(userRepository.getUser().copy(currentLevel = level, currentLevelNameDetails = levelNameDetails))
        eventBus.publish(AppEvent.LanguageLevelChanged)
    }

    /**
     * Read anew on each call, so a changed token is picked up; a null token is passed on as it is.
     */
    private suspend fun token() = userRepository.getUser().token
}
