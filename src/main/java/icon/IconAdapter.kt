package icon

/** The icon list's adapter; an [Item] is one icon with its text and subtext (ImageTextBinding's iconModel). */
interface IconAdapter {
    interface Item
}
