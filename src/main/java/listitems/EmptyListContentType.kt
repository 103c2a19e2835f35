package listitems

/** What an empty practice-lessons list says: nothing searched yet (None), or no lesson of that type found. */
enum class EmptyListContentType {
    None,
    Grammar,
    Conversation,
}
