/*
 * Turns a list of text and gap fragments into a SpannableStringBuilder in which each gap is
 * padded, tagged with its state, given a font, made clickable and, once evaluated, colored.
 * Settings live in mutable fields set through chained setters: withFragments fixes the fragments
 * and the click handler, and build overwrites the active gap, answers and results before
 * rendering. A gap's state comes from three lookups keyed by its index as a Long, with results
 * taking priority over answers and answers over the active highlight. Each gap needs a context
 * from the provider, since its font and colors are resolved from it.
 */
package dalsalix

import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.belriria.student.R
import answer.GapAnswer
import span.TypefaceSpan

/**
 * Keeps its state between calls, so a later build reuses the fragments and click handler from the
 * last withFragments call.
 */
internal class DalsaLixSpanBuilder(
    private val dalsaLixContextProvider: DalsaLixContextProvider
) : DalsaLixBuilder {

    private var fragments = emptyList<DalsaLixFragment>()
    /**
     * Null means that no gap is highlighted.
     */
    private var activeGapIndex: Long? = null
    private var answerByGapIndex = mapOf<Long, GapAnswer>()
    /**
     * True marks a correct gap and false an incorrect one; a gap missing from the map is
     * unevaluated.
     */
    private var resultByGapIndex = mapOf<Long, Boolean>()
    /**
     * Defaults to doing nothing, so clicks made before setOnClick have no effect.
     */
    private var onClick: (GapFragment) -> Unit = {}

    override fun setFragments(fragments: List<DalsaLixFragment>): DalsaLixSpanBuilder {
        this.fragments = fragments
        return this
    }

    override fun setActiveGapIndex(activeGapIndex: Long?): DalsaLixSpanBuilder {
        this.activeGapIndex = activeGapIndex
        return this
    }

    fun setAnswerByGapIndex(answerByGapIndex: Map<Long, GapAnswer>): DalsaLixSpanBuilder {
        this.answerByGapIndex = answerByGapIndex
        return this
    }

    fun setResultByGapIndex(resultByGapIndex: Map<Long, Boolean>): DalsaLixSpanBuilder {
        this.resultByGapIndex = resultByGapIndex
        return this
    }

    fun setOnClick(onClick: (GapFragment) -> Unit): DalsaLixSpanBuilder {
        this.onClick = onClick
        return this
    }

    /**
     * Elements that are not DalsaLixFragment are dropped without error, so a list of other types
     * renders as empty text.
     */
    override fun withFragments(fragments: List<*>, onClick: (GapFragment) -> Unit): DalsaLixSpanBuilder =
        setFragments(fragments.filterIsInstance<DalsaLixFragment>()).setOnClick(onClick)

    /**
     * Each call renders into a new SpannableStringBuilder, so text returned by earlier builds is
     * not changed.
     */
    override fun build(activeGapIndex: Long?, answerByGapIndex: Map<Long, GapAnswer>, resultByGapIndex: Map<Long, Boolean>): CharSequence =
        setActiveGapIndex(activeGapIndex).setAnswerByGapIndex(answerByGapIndex).setResultByGapIndex(resultByGapIndex).buildSpannedText()

    fun buildSpannedText(): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        for (fragment in fragments) {
            when (fragment) {
                is TextFragment -> {
                    sb.append(fragment.text)
                }
                is GapFragment -> {
                    // Gap indices are Int but the lookup maps use Long keys, so this conversion is
                    // needed for any lookup to match.
                    val index = fragment.index.toLong()
                    val answer = answerByGapIndex[index] // Get answer if gap filled
                    // A filled gap renders as space, non-breaking space, mark, answer, mark,
                    // non-breaking space, space, so for "cat" the text is 9 characters long.
                    val text = answer?.text?.let {
                        " \u00A0$LTR_MARK$it$LTR_MARK\u00A0 "
                    } ?: " ${"\u00A0".repeat(7)}$LTR_MARK${"\u00A0".repeat(7)} " // 7 non-breaking spaces on each side when not filled
                    // Both bounds use the length from before the append, so they must be computed
                    // first; with sb.length 10 and "cat", start is 12 and end is 17, covering the
                    // two marks and the answer, and an empty gap's 17 characters give a
                    // 13-character span.
                    val start = sb.length + 2 // +2 -> 1 for the leading space and 1 for the non-breaking space
                    val end = sb.length + text.length - 2 // -2 -> 1 for the trailing space and 1 for the non-breaking space
                    val active = activeGapIndex

                    // With no active index, no gap counts as highlighted.
                    val isActive = active?.let { active == index } ?: false
                    // Gap corresponding to current evaluation
                    val gapResult = resultByGapIndex[index]

                    // The order matters: an evaluation result overrides the filled and highlighted
                    // states, so an evaluated gap never shows as active.
                    val state = when {
                        // Only if there is evaluation
                        gapResult != null -> if (gapResult) GapState.Correct else GapState.Incorrect
                        // This checks for the key rather than the answer text, so an entry whose
                        // text is null counts as filled while the empty padding is shown.
                        answerByGapIndex.containsKey(index) -> if (isActive) GapState.FilledHighlighted else GapState.Filled

                        isActive -> GapState.EmptyHighlighted
                        else -> GapState.Empty
                    }

                    sb.append(text)

                    // Stores the state's name as an Annotation value over the gap's range, where
                    // anything that inspects the spans can read it.
                    sb.setSpan(Annotation("", state.name), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Throws IllegalStateException when the provider has no context or the font
                    // cannot be loaded; EXCLUSIVE_INCLUSIVE extends the font to text inserted at
                    // the gap's end.
                    sb.setSpan(
                        TypefaceSpan(
                            ResourcesCompat.getFont(
                                dalsaLixContextProvider.get()
                                    ?: error("There is no Fill The Gap context! It must be set in DalsaLixContextProvider!"),
                                R.font.ct_round_regular
                            ) ?: error("There is no Fill The Gap context! It must be set in DalsaLixContextProvider!")
                        ),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    // The span holds this builder rather than the current handler, so a later
                    // setOnClick also changes what clicks on already built text do.
                    sb.setSpan(DalsaLixClickSpan(this, fragment), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Only evaluated gaps get a color, green for correct and red for incorrect;
                    // every other state yields null, and no color span is added.
                    when (state) {
                        GapState.Correct -> {
                            ContextCompat.getColor(
                                dalsaLixContextProvider.get()
                                    ?: error("There is no Fill The Gap context! It must be set in DalsaLixContextProvider!"),
                                R.color.green
                            )
                        }

                        GapState.Incorrect -> {
                            ContextCompat.getColor(
                                dalsaLixContextProvider.get()
                                    ?: error("There is no Fill The Gap context! It must be set in DalsaLixContextProvider!"),
                                R.color.red
                            )
                        }

                        else -> null
                    }?.let {
                        sb.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }
            }
        }
        return sb
    }

    private class DalsaLixClickSpan(
        private val builder: DalsaLixSpanBuilder,
        private val gap: GapFragment
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            builder.onClick.invoke(gap)
        }

        /**
         * Skipping super leaves out the default link color, and underlining is turned off
         * explicitly.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    companion object {
        /**
         * The Unicode left-to-right mark, placed in every gap: around a filled answer, or between
         * the two runs of padding in an empty one.
         */
        private const val LTR_MARK = "\u200E"
    }
}
