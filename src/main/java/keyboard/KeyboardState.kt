/*
 * The two states a keyboard can be in: open or closed.
 */
package keyboard

enum class KeyboardState {
    OPEN,
    CLOSED,
}
