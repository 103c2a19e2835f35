package levels

/**
 * A row of the level chooser: the level with its title, subtitle, icon and the user's progress in
 * it (the percentage of its lessons done; null where it is not shown). A row made from the level
 * number alone stands in, loading, until the levels arrive.
 */
data class LevelItem(
    val state: LevelState,
    val title: String?,
    val subtitle: String?,
    val isTitleLoading: Boolean,
    val isIconLoading: Boolean,
    val level: Int,
    val iconRes: Int?,
    val progress: Int?,
) {
    constructor(state: LevelState, level: Int) : this(state, null, null, true, true, level, null, null)
}
