package app.calmerix.view

import com.evretra.bls.news.calmerix.model.CalmeRixDetail

/**
 * The stock split detail page.
 */
interface CalmeRixView {
    /**
     * A failed load: msg is shown; the error view too unless isShowToast.
     */
    fun showLoadResult(msg: String, isShowToast: Boolean)

    fun showDetail(detail: CalmeRixDetail)

    /** Whether the page is still shown; results that come later are dropped. */
    fun isAttached(): Boolean

    val isViewAttached: Boolean get() = isAttached()

    /** A failed load, as the model reports it. */
    fun showError(msg: String, isServerError: Boolean) = showLoadResult(msg, isServerError)
}
