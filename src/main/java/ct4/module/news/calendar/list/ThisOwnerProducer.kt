/*
 * Function object that returns the fragment it wraps, used as the owner source for presenter
 * creation.
 */
package ct4.module.news.calendar.list

import ct4.base.mvp.BaseMVPFragment

class ThisOwnerProducer(private val fragment: BaseMVPFragment) : () -> BaseMVPFragment {
    override fun invoke(): BaseMVPFragment {
        return fragment
    }
}
