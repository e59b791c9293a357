/*
 * Callback taking a letter tag that tells the index bar to draw that letter when any section title
 * in the activity's sections equals it.
 */
package ct4.module.login.selector

import androidx.core.util.keyIterator
import ct4.module.login.databinding.LoginActivitySelectorCountryCodeBinding

class IndexLetterDrawer(private val activity: SelectorCountryCodeActivity) : (String) -> Unit {
    override operator fun invoke(tag: String) {
        for (index in activity.sections.keyIterator()) {
            // No break here, so setDrawLetter runs once for every matching key; if no key matches,
            // nothing is drawn.
            if (activity.sections[index] == tag) {
                (activity.binding as LoginActivitySelectorCountryCodeBinding).indexBar.setDrawLetter(tag)
            }
        }
    }
}
