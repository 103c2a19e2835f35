package lesson

/** How far the user is in a lesson: the exercises solved right, of all the lesson's exercises. */
data class LessonProgress(val solvedExercises: Int, val exerciseCount: Int)
