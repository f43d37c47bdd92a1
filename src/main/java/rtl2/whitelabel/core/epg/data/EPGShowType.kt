/*
 * The element the EPG area displays, as chosen by the EPG service.
 */
package rtl2.whitelabel.core.epg.data

enum class EPGShowType {
    SHOW_CHAT_BUTTON,
    SHOW_CHECKIN_BUTTON,
    SHOW_AD,
    SHOW_EPG
}
