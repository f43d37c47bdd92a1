/*
 * Declares no members, so implementing it only tags a type.
 */
package rtl2.whitelabel.core.interactive

interface DataSource
