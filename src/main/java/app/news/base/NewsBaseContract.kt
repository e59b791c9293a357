package app.news.base

/**
 * Presenter contract of the news calendar tab screens; the presenters that implement it carry
 * their own operations.
 */
interface NewsBaseContract
