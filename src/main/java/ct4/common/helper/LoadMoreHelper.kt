package ct4.common.helper

/**
 * State of a list's load-more by scrolling: loading is true while the next page is being asked
 * for, and loadMoreAction names the screen (host) whose presenter loads it.
 */
open class LoadMoreHelper(val loadMoreAction: LoadMoreAction) {

    @Volatile
    var loading: Boolean = false

    /** The screen that loads the next page; null when the list's own fragment is meant. */
    class LoadMoreAction(val host: Any?)
}
