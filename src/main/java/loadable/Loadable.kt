package loadable

/**
 * A profile item's content, which shows as a placeholder while [isLoading]: an icon and a text
 * (a string resource id or the text itself).
 */
interface Loadable<T> {
    val isLoading: Boolean
    val iconRes: Int?
    val content: T?
}
