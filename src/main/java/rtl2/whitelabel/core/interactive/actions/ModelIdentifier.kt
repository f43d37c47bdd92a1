package rtl2.whitelabel.core.interactive.actions

/**
 * A model that can be identified by its id, which may be null.
 */
interface ModelIdentifier {
    val id: Int?
}
