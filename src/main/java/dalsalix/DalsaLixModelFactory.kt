/*
 * Splits a text at its gap markers and hands the resulting fragments to DalsaLixModelImpl,
 * together with a span builder and a closeable scope.
 */
package dalsalix

import app.closeables.CloseableScope
import com.belriria.student.model.learning.exercise.BaseDalsaLixExercise
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import learning.exercise.dalsalix.DalsaLixModel
import learning.exercise.dalsalix.DalsaLixModelImpl

/** Makes the model of a fill-the-gap text: its runs of text and its gaps, numbered from 0. */
class DalsaLixModelFactory @Inject constructor(private val dalsaLixContextProvider: DalsaLixContextProvider) {
    fun create(scope: CoroutineScope, sourceText: String, isTappingEnabled: Boolean): DalsaLixModel {
        // Every piece after the first is preceded by a gap, so gap k comes before piece k+1; empty
        // pieces are dropped. For "xGyG" with marker G: Text(x), Gap(0), Text(y), Gap(1).
        val fragments = sourceText.split(BaseDalsaLixExercise.GAP).flatMapIndexed { index, text ->
            listOfNotNull(GapFragment(index - 1).takeIf { index > 0 }, TextFragment(text).takeIf { text.isNotEmpty() })
        }
        // The scope shares the caller's coroutine context.
        return DalsaLixModelImpl(DalsaLixSpanBuilder(dalsaLixContextProvider), CloseableScope(scope.coroutineContext), isTappingEnabled, fragments)
    }
}
