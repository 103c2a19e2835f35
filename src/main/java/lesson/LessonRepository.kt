package lesson

/** The course's lessons and the user's progress in them. */
interface LessonRepository {
    suspend fun getLesson(id: Long): Lesson

    suspend fun getLessonProgress(id: Long): LessonProgress
}
