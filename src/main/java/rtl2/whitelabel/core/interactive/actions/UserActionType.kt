/*
 * Kinds of interactive action; UserResponse uses each one to pick a data source slot.
 */
package rtl2.whitelabel.core.interactive.actions

enum class UserActionType {
    QUIZ, POWER_QUIZ, POLL, SWIPER, SWING_O_METER, DEFAULT, RANKING, TOP_FLOP, POWER_POLL
}
