// Stand-in for the exercises the Belriria backend serves in its lessons, which can't be reached
// from this machine: the models of the exercises that the lesson player's exercise screens play
// (StandInCourse keeps their solutions), with the recordings and images they name shipped among
// the app's raw resources.
package backend

import answer.GapAnswer
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.MultipleChoiceListeningExercise
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.MultipleChoiceReadingExercise
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.SingleChoiceExercise.Question
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.Exercise
import com.belriria.student.model.learning.exercise.PronunciationExercise
import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage
import com.belriria.student.model.learning.expression.Expression

object StandInExercises {
    /** A shipped resource's address. */
    fun resource(type: String, name: String) = "android.resource://com.belriria.student/$type/$name"

    /** The exercise models by id; each is built for the session that plays it. */
    val models: Map<Long, (session: String) -> Exercise> = mapOf(
        1231L to { session ->
            MultipleChoiceReadingExercise(
                1231, session, "Tom gets up at seven. He drinks tea and goes to work by bus.", listOf(
                    Question(1, "When does Tom get up?", answers("At six" to 11, "At seven" to 12, "At eight" to 13)),
                    Question(2, "How does Tom go to work?", answers("By bus" to 21, "By car" to 22)),
                ), Audio(resource("raw", "standin_listening"))
            )
        },
        1232L to { session ->
            MultipleChoiceListeningExercise(
                1232, session, listOf(Question(3, "Where is the speaker?", answers("At the airport" to 31, "At home" to 32))),
                Audio(resource("raw", "standin_listening"))
            )
        },
        1041L to GapExercisesStandIn::blanks,
        1051L to GapExercisesStandIn::dragAndDrop,
        1061L to GapExercisesStandIn::zalroVo,
        1281L to { session ->
            PronunciationExercise(
                1281, session, Expression(1281, PRONUNCIATION_TEXT, "Örülök, hogy megismerhetlek.", false, Audio(resource("raw", "standin_listening"))),
                TargetLanguage(LanguageRes.EN, listOf(LanguageRes.HU), true),
            )
        },
    )

    /** Lesson 128's pronunciation exercise: the sentence to say, which the shipped recording stands for. */
    const val PRONUNCIATION_TEXT = "Nice to meet you."

    private fun answers(vararg answers: Pair<String, Int>) = answers.map { (text, id) -> GapAnswer(text, id.toLong(), false) }
}
