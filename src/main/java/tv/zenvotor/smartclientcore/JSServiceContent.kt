package tv.zenvotor.smartclientcore

/**
 * Stands in for the Open Measurement service script, which is not part of this copy; the OMID
 * stand-in (stubs/com/iab) runs no script, so it is empty.
 */
internal object JSServiceContent {
    override fun toString() = ""
}
