/*
 * Tells a linear ad apart from a non-linear one.
 */
package tv.zenvotor.smartclientcore

enum class AdLinearityType { LINEAR, NON_LINEAR }
