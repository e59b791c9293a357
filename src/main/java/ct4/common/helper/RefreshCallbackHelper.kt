package ct4.common.helper

/**
 * The load-more state of a quote list whose host is the list's own fragment, with refresh, the
 * call that brings the shown quotes up to date.
 */
class RefreshCallbackHelper(val refresh: () -> Unit) : LoadMoreHelper(LoadMoreAction(null))
