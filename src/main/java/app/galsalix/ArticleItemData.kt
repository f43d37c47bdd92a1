/*
 * Label, target URL and navigation callback for an article button; all optional.
 */
package app.galsalix

import app.navigation.NavigationEvent

data class ArticleItemData(
        val buttonLabel: String?,
        val buttonUrl: String?,
        val navEventListener: ((NavigationEvent) -> Unit)?
)
