/*
 * Wraps another TrackParamsProvider, copying its account, date, time, title and topic when
 * constructed, and always reports that it is not from a teaser row. Equality and hashing use only
 * id and content type, so two providers for the same item count as one entry in a set.
 */
package tracking

import rtl2.whitelabel.core.tracking.TrackParamsProvider

class TrackedItem(private val id: String,
                  private val type: String,
                  private val trackParamsProvider: TrackParamsProvider)
    : TrackParamsProvider {
    /**
     * These fields are snapshots taken at construction, so later changes in the wrapped provider
     * are not seen.
     */
    private var accountName: String = trackParamsProvider.paramAccountName
    private var date: String = trackParamsProvider.paramDate
    private var time: String = trackParamsProvider.paramTime
    private var title: String = trackParamsProvider.paramTitle
    private var topic: String? = trackParamsProvider.paramTopic

    override val paramIsFromTeaserRow: Boolean
        get() = false
    override val paramItemId: String
        get() = id
    override val paramContentType: String
        get() = type
    override val paramAccountName: String
        get() = accountName
    override val paramTitle: String
        get() = title
    override val paramTopic: String?
        get() = topic
    override val paramDate: String
        get() = date
    override val paramTime: String
        get() = time

    companion object {
        /**
         * Takes the id and type from the provider itself, so they match the provider's own values.
         */
        fun fromProvider(provider: TrackParamsProvider): TrackedItem = TrackedItem(
                provider.paramItemId,
                provider.paramContentType,
                provider)
    }

    // Identity is defined by item id and content type only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check compares exact classes, so an instance of a subclass never equals a
        // TrackedItem.
        if (javaClass != other?.javaClass) return false

        other as TrackedItem

        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Combines the same two fields used by equals, keeping hashing consistent with equality.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Also prints the wrapped provider, which equality ignores.
     */
    override fun toString(): String =
            "TrackedItem(id=$id, type=$type, trackParamsProvider=${trackParamsProvider})"
}
