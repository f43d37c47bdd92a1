/*
 * Success result wrapping the data, plus the request URL or placeholder text.
 */
package rtl2.whitelabel.core.common

data class SuccessResponse<out T>(val data: T, val url: String = "URL not defined") : GenericResponse<T>()
