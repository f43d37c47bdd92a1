/*
 * Models one start-page row read with Gson and turns it into a flat list of Teaser objects. The
 * first teaser decides which field (entry, person or video) is read. getItems then takes that
 * field from the first teaser or from all teasers, depending on the row type, or builds an ad
 * placeholder from adZone and adType. The two hide flags are exposed as show checks.
 */
package rtl2.whitelabel.core.start.data

import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.clips.data.Clip
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person

public data class FeedTeaserRow(
    var type : Type?,
    var title: String?,
    var adZone: String?,
    var adType: String?,
    var teasers: List<FeedTeaserItem>?,
    var more: More?,
    var params: Params?,
    @SerializedName(value = "hide_feed_item_type")
    var hideTag : Int? = 1,
    @SerializedName(value = "hide_date")
    var hideDate : Int? = 0
) {
    enum class TeaserType {
        FEED,
        PERSON,
        VIDEO
    }

    enum class Type {
        @SerializedName(value = "multiTeaser")
        MULTI_TYPE,
        @SerializedName(value = "singleFeedItem")
        SINGLE_TYPE,
        @SerializedName(value = "adPlaceholder")
        AD_PLACEHOLDER
    }

    /**
     * Only the first teaser is checked: video wins over entry, and entry wins over person, so a
     * first teaser holding both person and entry gives FEED. A null or empty list also gives FEED.
     */
    val itemType: TeaserType
        get() {
            return (teasers?.getOrNull(0)?.let { teasers ->

                (when {
                    teasers.person != null -> TeaserType.PERSON
                    else -> TeaserType.FEED
                }).let { tt ->
                    when {
                        teasers.entry != null -> TeaserType.FEED
                        else -> tt
                    }
                }.let { tt ->
                    when {
                        teasers.video != null -> TeaserType.VIDEO
                        else -> tt
                    }
                }
        } ?: TeaserType.FEED)
    }

    /**
     * A multi row keeps the field chosen by itemType from every teaser, skips teasers that lack
     * it, and returns null when teasers is null. A single row yields at most the first teaser's
     * field. A null type gives an empty list.
     */
    fun getItems(): List<Teaser>? = when (type) {
        Type.MULTI_TYPE -> {
            when (itemType) {
                TeaserType.FEED -> {
                    teasers.filterTeasersAndMapToType({ it.entry != null }, { it.entry!! })
                }
                TeaserType.PERSON-> {
                    // sortedBy on the Boolean is stable and puts false first, so dropped-out
                    // persons move to the end while the rest keep their order.
                    teasers.filterTeasersAndMapToType({ it.person != null }, { it.person!! })?.sortedBy { it.isDroppedOut == true }?.toMutableList()
                }
                TeaserType.VIDEO -> {
                    teasers.filterTeasersAndMapToType({ it.video != null }, { it.video!! })
                }
            }
        }
        Type.SINGLE_TYPE-> {
            ArrayList<Teaser>().apply {
                teasers?.getOrNull(0)?.let {
                    when (itemType) {
                        TeaserType.FEED -> {
                            it.entry?.let {
                                add(it)
                            }
                        }
                        TeaserType.PERSON -> {
                            it.person?.let {
                                add(it)
                            }
                        }
                        TeaserType.VIDEO -> {
                            it.video?.let {
                                add(it)
                            }
                        }
                    }
                }
            }
        }
        Type.AD_PLACEHOLDER -> {
            arrayListOf(PlaceHolder(adZone, adType))
        }
        else -> ArrayList()
    }

    // Keeps the elements matching the predicate and maps them lazily; null when the collection is null
    private fun <T, R> Collection<T>?.filterTeasersAndMapToType(
        predicate: (T) -> Boolean,
        transform: (T) -> R
    ): MutableList<R>? = this?.asSequence()?.filter(predicate)?.map(transform)?.toMutableList()

    /**
     * Null or any nonzero value hides the date or tag; only exactly 0 shows it.
     */
    fun showDate() = hideDate == 0
    fun showTag() = hideTag == 0
}
