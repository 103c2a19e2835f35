// Stand-in for the Belriria backend's exercises whose gaps are filled by typing (blanks), by
// moving word tiles (drag and drop) or letter tiles (ZalroVo), which can't be reached from this
// machine: each one's text with its answers in braces (which StandInCourse takes as the
// solution). StandInExercises serves them, with the answers left out, as the exercise items of
// their lessons.
package backend

import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.BaseDalsaLixExercise
import com.belriria.student.model.learning.exercise.BlanksExercise
import com.belriria.student.model.learning.exercise.DragAndDropExercise
import com.belriria.student.model.learning.exercise.ZalroVoExercise
import answer.GapAnswer

object GapExercisesStandIn {
    /** Lesson 104's blanks exercise: the recording says the text, the learner types the gaps. */
    const val BLANKS_TEXT = "{Hello}, my name {is} Tom."

    /** Lesson 105's drag-and-drop exercise: its words, one to a place, are offered out of order. */
    const val DRAG_AND_DROP_TEXT = "{I} {drink} {tea} {every} {morning}."

    /** Lesson 106's ZalroVo exercise: the letters in braces are gaps, whose letters are offered out of order. */
    const val ZALROVO_TEXT = "{g}ood m{o}r{n}ing"

    private val gap = Regex("\\{(.*?)\\}")

    fun blanks(session: String) = BlanksExercise(
        1041, session, "Listen and type the missing words.", BLANKS_TEXT.replace(gap, BaseDalsaLixExercise.GAP),
        Audio(StandInExercises.resource("raw", "standin_listening")), TargetLanguage(LanguageRes.EN, emptyList(), true),
    )

    fun dragAndDrop(session: String) = DragAndDropExercise(
        1051, session, "Put the words in order.",
        gap.findAll(DRAG_AND_DROP_TEXT).map { it.groupValues[1] }.sortedBy { it.lowercase().reversed() }.mapIndexed { id, word -> GapAnswer(word, id.toLong(), false) }.toList(),
    )

    fun zalroVo(session: String) = ZalroVoExercise(
        1061, session, "Put the letters in the gaps.",
        Regex("\\{.\\}|.").findAll(ZALROVO_TEXT).map { ZalroVoExercise.SolvingFieldItem(it.value.takeIf { place -> place.length == 1 }) }.toList(),
        gap.findAll(ZALROVO_TEXT).map { it.groupValues[1] }.toList().reversed().mapIndexed { id, letter -> GapAnswer(letter, id.toLong(), false) },
    )
}
