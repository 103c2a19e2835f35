package dashboard.profile

import selection.SelectionType

/**
 * The level icon that the backend names for a course, as an item of [SelectionType] shows it.
 */
object IconMapper {
    fun resolve(iconRes: Int, selectionType: SelectionType): Int = iconRes
}
