/*
 * Lets one object serve either as a Retrofit callback that resumes a coroutine continuation or as
 * a list listener that drives a search fragment's paging, depending on what owner is; each method
 * casts owner to the type its role needs.
 */
package news.calendar.search

import android.text.TextUtils
import com.evretra.bls.news.calendarsearch.view.CalendarSearchFragment
import com.evretra.bls.uilib.widget.listdataview.ListDataListener
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CalendarSearchCallback(owner: Any? = null) : Callback<Any>, ListDataListener {

    var owner: Any? = null

    init {
        this.owner = owner
    }

    /**
     * Retrofit calls this for any HTTP response, so error statuses also resume normally with the
     * full Response.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        (owner as CancellableContinuation<Any>).resume(response)

    }

    override fun onFailure(call: Call<Any>, e: Throwable) {
        (owner as CancellableContinuation<Any>).resumeWithException(e)
    }

    override fun onRefresh() {
        val presenter = (owner as CalendarSearchFragment).presenter
        if (TextUtils.isEmpty(null)) {
            return
        }
        presenter.model.p2mSearch(1, null)
    }

    override fun onRetry() {
        val presenter = (owner as CalendarSearchFragment).presenter
        if (TextUtils.isEmpty(null)) {
            return
        }
        presenter.model.p2mSearch(1, null)
    }


    /**
     * Asks for the page after the presenter's current one, e.g. page 2 gives a request for page 3.
     */
    override fun onLoadMore() {
        val presenter = (owner as CalendarSearchFragment).presenter
        val page = presenter.page
        presenter.model.p2mSearch(page + 1, null)
    }
}
