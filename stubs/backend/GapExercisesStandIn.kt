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

object GapExercisesStandIn {
    /** Lesson 104's blanks exercise: the recording says the text, the learner types the gaps. */
    const val BLANKS_TEXT = "{Hello}, my name {is} Tom."

    private val gap = Regex("\\{(.*?)\\}")

    fun blanks(session: String) = BlanksExercise(
        1041, session, "Listen and type the missing words.", BLANKS_TEXT.replace(gap, BaseDalsaLixExercise.GAP),
        Audio(StandInExercises.resource("raw", "standin_listening")), TargetLanguage(LanguageRes.EN, emptyList(), true),
    )
}
