package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

/**
 * Data class representing an ad slot with clip and commercial data.
 *
 * @property currentClip The current clip number in the current content
 * @property currentCommercial The current commercial number in the current content
 * @property totalClips The total number of clips in the current content
 * @property totalCommercials The total number of commercials in the current content
 * @property totalPlayableClips The total number of playable clips in the current content
 * @property totalPlayableCommercials The total number of playable commercials in the current content
 * @property totalCommercialsDuration The total duration of the commercials in the current content
 * @property totalCommercialsCurrentTime The total current time of the commercials in the current content
 */
public data class PublicAdSlot(
    val currentClip: Number,
    val currentCommercial: Number,
    val totalClips: Number,
    val totalCommercials: Number,
    val totalPlayableClips: Number,
    val totalPlayableCommercials: Number,
    val totalCommercialsDuration: Number,
    val totalCommercialsCurrentTime: Number,
) : JSONConvertible
