package api

import com.belriria.student.model.user.LevelNameDetails
import content.ContentSkeletonItem
import hud.HudData
import progressions.LevelProgressions

/**
 * The backend's calls on the course's levels. Calls on the signed-in user's progress send its
 * session token.
 */
interface ContentApi {
    /** The level's lesson map. */
    suspend fun getContentSkeleton(level: Int): ApiResponse<List<ContentSkeletonItem>>

    /** The level as the user's head-up display shows it. */
    suspend fun getLevelInfo(token: String?, level: Int): ApiResponse<HudData>

    suspend fun getLevelProgressions(token: String?): ApiResponse<LevelProgressions>

    /** Makes the level the user's current one; [levelSetExternally] when the user chose it. */
    suspend fun changeLevel(token: String?, level: Int, levelSetExternally: Boolean): ApiResponse<LevelNameDetails>
}
