/*
 * A screen event whose screen name is "Profil: " plus the filter, e.g. "Profil: Videos".
 */
package app.tracking

class ProfileFilterTrackEvent(filterName: String) : ScreenTrackEvent("Profil: $filterName")
