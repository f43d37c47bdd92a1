/*
 * A category's display name plus its CategoryType slug; two categories count as equal when their
 * slugs match.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import rtl2.whitelabel.core.feed.data.CategoryType

@Keep
data class Category(
    var name: String? = null,
    var slug: CategoryType? = null
) {

    // Equality and hash depend on the slug only.
    override fun equals(other: Any?): Boolean {
        return if (other is Category) {
            other.slug == slug
        } else false
    }

    /**
     * Kotlin's nullable hashCode gives 0 for a null slug, which fits equals treating null slugs as
     * equal.
     */
    override fun hashCode(): Int = slug.hashCode()
}
