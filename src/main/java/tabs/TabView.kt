package tabs

/**
 * A tab of a tab strip.
 */
class TabView {
    /**
     * Told the index of the tab the user picked, so the pager can show that page.
     */
    fun interface AuthenticationOpenView {
        fun onPageSelected(position: Int)
    }
}
