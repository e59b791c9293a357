/*
 * Handles a letter picked on the index bar by scrolling the country list to the first adapter
 * position whose section title equals that letter.
 */
package ct4.module.login.selector

import androidx.core.util.keyIterator
import androidx.recyclerview.widget.LinearLayoutManager

class IndexScrollListener(
    private val activity: SelectorCountryCodeActivity,
    private val layoutManager: LinearLayoutManager
) : IndexBar.OnIndexSelectedListener {

    override fun scrollToLetter(letter: String) {
        for (index in activity.sections.keyIterator()) {
            if (activity.sections[index] == letter) {
                // Offset 0 puts that item at the top of the list. SparseArray keys iterate in
                // ascending order, so the break keeps the lowest matching position.
                layoutManager.scrollToPositionWithOffset(index, 0)
                break
            }
        }
    }
}
