package app.feed.reactions

/**
 * Marks a view model whose feed lists FeedItemUpdater keeps up to date.
 */
interface Paginated
