/*
 * Holds one ranking slot: its position, chosen option and remove-button flag.
 */
package app.feed.ranking

import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption

data class PlaceItemData(var option: RankingOption? = null, val position: Int, var showRemoveBtn: Boolean = false)
