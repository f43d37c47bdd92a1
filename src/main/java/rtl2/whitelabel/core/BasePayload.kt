/*
 * Empty open base for payload classes, kept from shrinking by @Keep.
 */
package rtl2.whitelabel.core

import androidx.annotation.Keep

@Keep
open class BasePayload
