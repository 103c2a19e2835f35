// Stand-in for the Belriria backend's fill-the-gap exercises, which can't be reached from this
// machine: each exercise's text (its answers in braces, which StandInCourse takes as the
// solution), the options offered for each gap (or shared by all its gaps) and its instructions.
// LessonStandIn serves them, and those of PracticeLessonServer's grammar lessons, as the exercise items
// of their lessons, with the answers left out, and so the course's other gaps exercises that no
// screen's own model serves, their gaps sharing options.
package backend

import answer.GapAnswer
import com.belriria.student.model.learning.exercise.BaseDalsaLixExercise
import learning.ExerciseType

object FillTheGapStandIn {
    /** A fill-the-gap exercise; [options] holds each gap's options, or one list all gaps share. */
    class Gaps(val id: Long, val type: ExerciseType, val instructions: String, val text: String, val options: List<List<String>>)

    val exercises = listOf(
        Gaps(1031, ExerciseType.FILL_THE_GAP_READING, "Choose the word for each gap.", "{Hello}, I {am} Anna.", listOf(listOf("Goodbye", "Hello"), listOf("is", "am", "are"))),
        Gaps(1032, ExerciseType.FILL_THE_GAP_SHARED_GRAMMAR, "Put the words in the gaps.", "I {eat} bread and I {drink} tea.", listOf(listOf("drink", "sleep", "eat"))),
    )

    private val gap = Regex("\\{(.*?)\\}")

    /** The exercise as the app gets it: its gaps emptied, the options given ids. */
    fun exercise(id: Long, lessonId: Long): BaseDalsaLixExercise? {
        val exercise = (exercises + PracticeLessonServer.grammar.map { it.exercise }).firstOrNull { it.id == id } ?: return null
        val gapCount = gap.findAll(exercise.text).count()
        val options = (0 until gapCount).associate { index ->
            val texts = exercise.options.getOrElse(index) { exercise.options.single() }
            val listIndex = if (exercise.options.size == 1) 0 else index
            index.toLong() to texts.mapIndexed { i, text -> GapAnswer(text, listIndex * 100L + i, false) }
        }
        return BaseDalsaLixExercise(id, "lesson-$lessonId", exercise.type, exercise.instructions, exercise.text.replace(gap, BaseDalsaLixExercise.GAP), options)
    }

    /**
     * A gaps exercise of the course that no screen's own model serves, as the app gets it: all its
     * gaps offer the answers of the [lesson]'s gaps.
     */
    fun shared(exercise: StandInCourse.Exercise, lesson: StandInCourse.Lesson): BaseDalsaLixExercise? {
        val text = exercise.text?.takeIf { exercise.id !in StandInExercises.models } ?: return null
        val options = lesson.exercises.filter { it.text != null }.flatMap { it.solution.values }.distinct().sorted()
            .mapIndexed { id, option -> GapAnswer(option, id.toLong(), false) }
        return BaseDalsaLixExercise(
            exercise.id, "lesson-${lesson.id}", ExerciseType.FILL_THE_GAP_SHARED_READING, "Put the words in the gaps.",
            text.replace(gap, BaseDalsaLixExercise.GAP), exercise.solution.keys.associateWith { options },
        )
    }
}
