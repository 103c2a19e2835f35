// Stand-in for the exercises the Belriria backend serves in its lessons, which can't be reached
// from this machine: the models of the exercises that the lesson player's exercise screens play
// (StandInCourse keeps their solutions), with the recordings and images they name shipped among
// the app's resources.
package backend

import answer.GapAnswer
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.MultipleChoiceListeningExercise
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.MultipleChoiceReadingExercise
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.SingleChoiceExercise.Question
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRo
import com.belriria.student.model.learning.exercise.CalroRelExercise
import sollaro.MemoryItem
import sollaro.MemoryPart
import com.belriria.student.model.learning.exercise.ElviRenExercise
import com.belriria.student.model.learning.exercise.Exercise
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo
import com.belriria.student.model.learning.exercise.Image
import com.belriria.student.model.learning.exercise.ImageDescriptorExercise
import com.belriria.student.model.learning.exercise.ImageDescriptorExercise.PotentialAnswer
import com.belriria.student.model.learning.expression.Expression
import learning.ExerciseType
import translation.ExpressionStatus
import com.belriria.student.model.learning.exercise.PronunciationExercise
import com.belriria.student.model.learning.exercise.OddOneOutExercise
import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage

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
        1241L to { session ->
            ImageDescriptorExercise(
                1241, session, ExerciseType.WHAT_IS_ON_THE_PICTURE, "What is on the picture?", Image(resource("drawable", "standin_apple")),
                Expression(41, "an apple", "egy alma", false, ExpressionStatus.PASSIVE), Audio(resource("raw", "standin_listening")),
                listOf(PotentialAnswer(1, "a pear"), PotentialAnswer(2, "an apple"), PotentialAnswer(3, "a cherry"), PotentialAnswer(4, "a plum")),
            )
        },
        1251L to { session ->
            ElviRenExercise(
                1251, session, "Where does the train go?", "Watch the video and answer the question.", YouTubeVideo("standin-station"),
                listOf(ElviRenExercise.PotentialAnswer(1, "To Paris"), ElviRenExercise.PotentialAnswer(2, "To Rome"), ElviRenExercise.PotentialAnswer(3, "To London")),
            )
        },
        1261L to { session ->
            CalroRelExercise(
                1261, session, "Touch the place on the picture.", Image(resource("drawable", "standin_street")),
                answers("the sun" to 1, "the house" to 2),
            )
        },
        1271L to { session ->
            SollaRo(
                1271, session, listOf(
                    MemoryItem(1, MemoryPart.FIRST_PART, "dog", null, null), MemoryItem(2, MemoryPart.SECOND_PART, "macska", null, null),
                    MemoryItem(2, MemoryPart.FIRST_PART, "cat", null, null), MemoryItem(1, MemoryPart.SECOND_PART, "kutya", null, null),
                )
            )
        },
        1281L to { session ->
            PronunciationExercise(
                1281, session, Expression(1281, PRONUNCIATION_TEXT, "Örülök, hogy megismerhetlek.", false, ExpressionStatus.PASSIVE, Audio(resource("raw", "standin_listening"))),
                TargetLanguage(LanguageRes.EN, listOf(LanguageRes.HU), true),
            )
        },
        1351L to { session ->
            OddOneOutExercise(
                1351, session, "Which word does not belong?",
                listOf(OddOneOutExercise.Option(1, "apple"), OddOneOutExercise.Option(2, "banana"), OddOneOutExercise.Option(3, "chair"), OddOneOutExercise.Option(4, "pear")),
            )
        },
        1012L to { session ->
            reading(
                1012, session, "Anna meets Tom in the morning. She says: Hello, I am Anna.",
                Question(1, "Who does Anna meet?", answers("Her sister" to 11, "Tom" to 12, "A teacher" to 13)),
                Question(2, "When do they meet?", answers("In the morning" to 21, "In the evening" to 22)),
            )
        },
        1022L to { session -> saying(1022, session, "Good morning", "Jó reggelt") },
        1112L to { session ->
            reading(1112, session, "I eat bread and eggs for breakfast, and I drink tea.", Question(0, "What do I drink?", answers("Milk" to 1, "Coffee" to 2, "Tea" to 3)))
        },
        1121L to { session ->
            reading(1121, session, "Mary is a clerk. She works in an office in the city.", Question(-1, "Where does Mary work?", answers("In a school" to 1, "In an office" to 2, "In a shop" to 3)))
        },
        1212L to { session -> saying(1212, session, "Where is the gate?", "Hol van a kapu?") },
        1222L to { session ->
            reading(1222, session, "Tom has a single room for two nights.", Question(1, "Which room does Tom have?", answers("A double room" to 11, "A family room" to 12, "A single room" to 13)))
        },
    )

    /** Lesson 128's pronunciation exercise: the sentence to say, which the shipped recording stands for. */
    const val PRONUNCIATION_TEXT = "Nice to meet you."

    /** Questions on a text, which the shipped recording reads. */
    private fun reading(id: Long, session: String, text: String, vararg questions: Question) =
        MultipleChoiceReadingExercise(id, session, text, questions.toList(), Audio(resource("raw", "standin_listening")))

    /** A phrase to say, with its translation. */
    private fun saying(id: Long, session: String, phrase: String, translation: String) =
        PronunciationExercise(id, session, Expression(id, phrase, translation, false, ExpressionStatus.PASSIVE), TargetLanguage(LanguageRes.EN, listOf(LanguageRes.HU), true))

    private fun answers(vararg answers: Pair<String, Int>) = answers.map { (text, id) -> GapAnswer(text, id.toLong(), false) }
}
