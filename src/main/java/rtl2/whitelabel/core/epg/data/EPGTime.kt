/*
 * A schedule entry whose start and end are date strings parsed as UTC.
 */
package rtl2.whitelabel.core.epg.data

interface EPGTime {
    val startTime: String?
    val endTime: String?
}
