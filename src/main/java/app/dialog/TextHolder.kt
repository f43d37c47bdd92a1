/*
 * Holds one app-wide text value that only this object can reassign.
 */
package app.dialog

object TextHolder { var text: String = ""
    private set
}
