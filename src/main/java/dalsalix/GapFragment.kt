/*
 * A gap placeholder identified by its position index, and its toString prints only that index.
 */
package dalsalix

data class GapFragment(
    val index: Int
) : DalsaLixFragment() {
    override fun toString(): String = "Gap(index=$index)"
}
