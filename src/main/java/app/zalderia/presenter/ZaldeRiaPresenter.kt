package app.zalderia.presenter

import app.mvp.BasePresenter2
import com.evretra.bls.news.zalderia.model.ZaldeRiaModel
import com.evretra.bls.news.zalderia.view.ZaldeRiaFragment
import com.evretra.bls.uilib.entity.FlashBean

/**
 * Presenter of the flash search results: asks the model for pages of the keyword and hands them to
 * the fragment.
 */
class ZaldeRiaPresenter(val fragment: ZaldeRiaFragment) : BasePresenter2(fragment, 0) {

    @JvmField
    val model = ZaldeRiaModel(this)

    /** The last page loaded. */
    @JvmField
    var page = 1

    /** The text searched for. */
    var keyword: String? = null

    /**
     * Searches [text] from its first page.
     */
    fun search(text: String?) {
        keyword = text
        if (text.isNullOrEmpty()) return
        model.p2mSearch(1, text)
    }

    fun onPageLoaded(pageIndex: Int, list: List<FlashBean>, hasMore: Boolean) {
        page = pageIndex
        if (!isAttached) return
        fragment.showResults(pageIndex == 1, list, hasMore)
    }

    fun onLoadFailed(message: String?, isServerError: Boolean) {
        if (!isAttached) return
        fragment.showLoadError(message, isServerError)
    }
}
