package content

import hud.HudData
import kotlinx.coroutines.flow.Flow
import progressions.LevelProgressions

/** The course's levels: their lesson maps, the user's progress in them and the user's current level. */
interface ContentRepository {
    fun getContentSkeleton(level: Int): Flow<List<ContentSkeletonItem>>

    suspend fun getLevelInfo(level: Int): HudData

    /** Fetches the levels' progressions anew; [getLevelProgressions] emits them. */
    suspend fun refreshLevelProgressions()

    /** The levels' progressions, as last fetched. */
    fun getLevelProgressions(): Flow<LevelProgressions>

    /** Makes the level the user's current one, in the backend and in the local record. */
    suspend fun changeLevel(level: Int, levelSetExternally: Boolean)
}
