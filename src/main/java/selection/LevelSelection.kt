package selection

import loadable.Loadable

/**
 * The course level item of the profile: the level's icon, its short name and its name.
 * A placeholder, loading, until [copySelection] fills it in.
 */
data class LevelSelection(
    val type: SelectionType,
    val textLevel: Int,
    override val isLoading: Boolean = true,
    override val iconRes: Int? = null,
    val displayLevel: String = "",
    val displayLevelName: String = "",
) : Loadable<String> {
    override val content: String get() = "$displayLevel $displayLevelName".trim()

    fun copySelection(isFirstLoading: Boolean, displayLevel: String, displayLevelName: String, textLevel: Int, iconRes: Int) =
        copy(
            type = SelectionType.SELECTED, isLoading = isFirstLoading, displayLevel = displayLevel,
            displayLevelName = displayLevelName, textLevel = textLevel, iconRes = iconRes,
        )
}
