/*
 * Open base for failures, typed Nothing so it fits any GenericResponse<T>.
 */
package rtl2.whitelabel.core.common

open class ErrorResponse : GenericResponse<Nothing>()
