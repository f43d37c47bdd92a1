/*
 * Declares mutable hours and minutes that implementers must store.
 */
package rtl2.whitelabel.core.utils

interface Duration {
    var hours: Int
    var minutes: Int
}
