/*
 * Holds a gap exercise's state as three flows: the active gap, the chosen answer per gap and the
 * result per gap. Selecting an answer stores it for the active gap and then moves to the next
 * unanswered gap, wrapping to the start. Tapping a gap in the text activates it directly. Any
 * change to the three flows rebuilds the solving-field text through the builder, and that text is
 * computed only while collected.
 */
package learning.exercise.dalsalix

import android.text.SpannableString
import answer.GapAnswer
import app.closeables.CloseableScope
import dalsalix.DalsaLixBuilder
import dalsalix.GapFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DalsaLixModelImpl(
    solvingFieldTextBuilder: DalsaLixBuilder,
    private val scope: CloseableScope,
    useSolvingFieldInteraction: Boolean,
    fragments: List<*>
) : DalsaLixModel {

    /**
     * Lazy so that the combine is set up only after init has assigned the flows it reads; an eager
     * initializer would run before init does.
     */
    override val solvingFieldText: StateFlow<CharSequence> by lazy { createSolvingFieldText(this) }

    /**
     * Null means no gap is active; indexes are the same Long keys used by the answer and result
     * maps.
     */
    private val _activeGapIndex: MutableStateFlow<Long?>
    override val activeGapIndex: StateFlow<Long?>

    private val _selectedAnswerByGapIndex: MutableStateFlow<Map<Long, GapAnswer>>
    override val selectedAnswerByGapIndex: StateFlow<Map<Long, GapAnswer>>

    private val resultByGapIndex: MutableStateFlow<Map<Long, Boolean>>

    override val gapsCount: Int

    private val currentSolvingFieldTextBuilder: DalsaLixBuilder by lazy {
        // Tapping a gap in the solving field makes it the active one
        solvingFieldTextBuilder.withFragments(fragments) { fragment: GapFragment ->
            activateGapFromFragment(this, fragment)
        }
    }

    /**
     * Only the GapFragment items in fragments are counted. With interaction on and at least one
     * gap, the first gap starts active; otherwise none does.
     */
    init {
        val destination = ArrayList<GapFragment>()
        val iterator = fragments.listIterator()
        while (iterator.hasNext()) {
            val fragment = iterator.next()
            if (fragment is GapFragment) destination.add(fragment)
        }
        gapsCount = destination.size
        val initialActiveGapIndex = if (useSolvingFieldInteraction && gapsCount > 0) 0L else null
        _activeGapIndex = MutableStateFlow(initialActiveGapIndex)
        activeGapIndex = _activeGapIndex.asStateFlow()
        _selectedAnswerByGapIndex = MutableStateFlow(value = mapOf<Long, GapAnswer>())
        selectedAnswerByGapIndex = _selectedAnswerByGapIndex.asStateFlow()
        resultByGapIndex = MutableStateFlow(mapOf<Long, Boolean>())
    }

    override fun onAnswerSelected(selectedOption: GapAnswer) {
        scope.launch {
            // A gap must be active before an answer is selected, because a null value here throws
            // inside the launched coroutine.
            val gapIndex = _activeGapIndex.first()!!
            // Compare-and-set retry loop so that a concurrent update to the map is not lost; an
            // answer already stored for this gap is replaced.
            while (true) {
                val value = _selectedAnswerByGapIndex.value
                if (_selectedAnswerByGapIndex.compareAndSet(
                        expect = value,
                        update = value.plus(
                            Pair(
                                gapIndex,
                                selectedOption
                            )
                        )
                    )
                ) {
                    break
                }
            }
            val all = _selectedAnswerByGapIndex.first().keys
            // Look for the next unanswered gap after the current one, wrapping around to the start
            val range =
                gapIndex.rangeTo(gapsCount - 1L) + (0 until gapIndex)
            (range - all).firstOrNull()
                ?.let { nextUnansweredIndex: Long ->
                    _activeGapIndex.value = nextUnansweredIndex
                }
        }
    }

    override fun clearActiveGap() {
        _activeGapIndex.value = null
    }


    /**
     * Replaces the whole result map, which rebuilds the solving-field text.
     */
    override fun setResults(resultByGapIndex: Map<Long, Boolean>) {
        this.resultByGapIndex.value = resultByGapIndex
    }

    private companion object {
        private fun createSolvingFieldText(instance: DalsaLixModelImpl): StateFlow<CharSequence> {
            return combine(
                instance.activeGapIndex,
                instance._selectedAnswerByGapIndex,
                instance.resultByGapIndex
            ) { activeGapIndex, selectedAnswerByGapIndex, resultByGapIndex ->
                instance.currentSolvingFieldTextBuilder.build(
                    activeGapIndex,
                    selectedAnswerByGapIndex,
                    resultByGapIndex
                )
            }
                .stateIn(
                    scope = instance.scope,
                    started = SharingStarted.WhileSubscribed(0L),
                    initialValue = SpannableString("")
                )
        }

        private fun activateGapFromFragment(instance: DalsaLixModelImpl, fragment: GapFragment) {
            val gapIndex = fragment.index.toLong()
            instance._activeGapIndex.value = gapIndex
        }
    }
}
