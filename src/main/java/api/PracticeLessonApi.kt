package api

import lesson.Lesson

/** The backend's practice-lesson calls, for the account signed in under the session token. */
interface PracticeLessonApi {
    /**
     * Page [page] (from 1) of the practice lessons of [type] ("grammar" or "chatbot") whose title
     * holds [searchText], [pageSize] a page.
     */
    suspend fun searchPracticeLessons(
        token: String?, type: String, searchText: String, page: Int, pageSize: Int,
    ): ApiResponse<List<Lesson>>
}
