/*
 * A view model with no members of its own, combining BaseViewModel with Paginated.
 */
package news.article

import app.auth.BaseViewModel
import app.feed.reactions.Paginated

class ArticleDetailViewModel : BaseViewModel(), Paginated
