/*
 * Audio player actions, each paired with the text stored as the action string param.
 */
package app.tracking

enum class PlayerAction(val text: String) {
    CLOSE("close"),
    FOLD("fold"),
    UNFOLD("unfold"),
    PAUSE("pause"),
    PLAY("play"),
    FAST_FORWARD("fast-forward"),
    REWIND("rewind"),
    COMPLETE("complete")
}
