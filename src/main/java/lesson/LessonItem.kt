package lesson

import com.belriria.student.feature.dashboard.learning.chatbot.Chatbot
import com.belriria.student.model.learning.exercise.Exercise
import com.belriria.student.model.learning.expression.Expression
import com.belriria.student.model.learning.lesson.LessonContent

/** One item of a lesson, played in turn in the lesson item container. */
sealed class LessonItem {
    /** Content to read, hear or watch. */
    data class Content(val content: LessonContent) : LessonItem()

    /** An exercise, shown by its type's screen. */
    data class ExerciseItem(val exercise: Exercise) : LessonItem()

    /** A conversation with a chatbot, in a chatbot lesson. */
    data class ChatbotItem(val chatbot: Chatbot) : LessonItem()

    /** An expression's flash card, in an expression lesson: the lesson's cards show together in the flash cards pager. */
    data class ExpressionItem(val expression: Expression) : LessonItem()
}
