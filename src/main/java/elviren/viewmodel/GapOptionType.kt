package elviren.viewmodel

/**
 * The look of a gap option.
 */
enum class GapOptionType {
    DEFAULT,
}
