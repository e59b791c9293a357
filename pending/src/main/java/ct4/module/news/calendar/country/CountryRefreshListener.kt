package ct4.module.news.calendar.country

import cd.d
import ed.e_2

class CountryRefreshListener(private val fragment: CountryFragment) : e_2 {
    /**
     * Reloads the whole country list from the presenter every time this fires.
     */
    override fun g(refreshLayout: d) {
        fragment.presenter.getCountryList()
    }
}
