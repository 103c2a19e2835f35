package dalsalix

/** A piece of a fill-the-gap text: a run of text or a gap. */
sealed class DalsaLixFragment

/** A run of the text between gaps. */
data class TextFragment(val text: String) : DalsaLixFragment()
