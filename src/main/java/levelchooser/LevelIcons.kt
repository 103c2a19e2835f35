package levelchooser

import levels.LevelState

/**
 * The icon of a level whose icon the backend names ([icon], a drawable): the same in every state;
 * the level chooser dims a disabled level's row.
 */
fun iconFor(icon: Int, state: LevelState): Int = icon
