package selection

/** Whether a course or level item shows as the chosen one or as the placeholder. */
enum class SelectionType { DEFAULT, SELECTED }
