package dalsalix

import answer.GapAnswer

/** Renders a fill-the-gap text from its pieces, its active gap, the answers and their results. */
interface DalsaLixBuilder {
    fun setFragments(fragments: List<DalsaLixFragment>): DalsaLixBuilder

    fun setActiveGapIndex(activeGapIndex: Long?): DalsaLixBuilder

    /** Takes the text's pieces ([fragments] holds DalsaLixFragments), a tap on a gap going to [onClick]. */
    fun withFragments(fragments: List<*>, onClick: (GapFragment) -> Unit): DalsaLixBuilder

    fun build(activeGapIndex: Long?, answerByGapIndex: Map<Long, GapAnswer>, resultByGapIndex: Map<Long, Boolean>): CharSequence
}
