/*
 * Result type, sealed and covariant, so subclasses must sit in this package and module.
 */
package rtl2.whitelabel.core.common

sealed class GenericResponse<out T>
