package levels

/** How a level shows in the level chooser: choosable, the chosen one, or not choosable. */
enum class LevelState { DEFAULT, SELECTED, DISABLED }
