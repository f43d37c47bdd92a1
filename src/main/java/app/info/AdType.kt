/*
 * Ad integration choices. AppConfig picks SC_AD_TYPE through AppInfo.adType.
 */
package app.info

enum class AdType {
    SC_AD_TYPE,
    STORE_AD_TYPE
}
