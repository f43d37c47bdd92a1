/*
 * Holds one constant naming the mobile service field, set to "android".
 */
package rtl2.whitelabel.core

object MobileServiceConstants {
    const val MOBILE_SERVICE_FIELD_NAME = "android"
}
