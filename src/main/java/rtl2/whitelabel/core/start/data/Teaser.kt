/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package rtl2.whitelabel.core.start.data

interface Teaser
