package app.navigator

/** Tab bars whose titles report taps by index. */
interface TabNavigator {

    /** Told the index of the tab title tapped. */
    fun interface OnTabSelectListener {
        fun onTabSelected(pos: Int)
    }
}
