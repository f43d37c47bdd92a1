/*
 * Holds the tier read into the user_status dimension of every event; it starts as free.
 */
package app.tracking

object UserTier {

    private var tier: String = "free"

    fun getTier(): String {
        return tier
    }
}
