/*
 * One class serves several callback roles, each reading the single target field as a different
 * type. As a list listener, target is a HomeNewsSearchFragment whose presenter's model runs
 * searches. As a Retrofit callback, target is a suspended continuation that each response or
 * failure resumes. As a log printer, target is an array of printers to fan out to, and for kind 0
 * toString reads it as a String. The caller must store the matching type before a role's method
 * runs, or the cast fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support2

import android.text.TextUtils
import app.logging.LogPrinter
import com.evretra.bls.news.homenewssearch.view.HomeNewsSearchFragment
import com.evretra.bls.uilib.widget.listdataview.ListDataViewListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuationImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

class CallbackAdapter(val kind: Int) : ListDataViewListener,
    LogPrinter, Callback<Any> {
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }

    /** The object a kind works on; the same as target. */
    var owner: Any?
        get() = target
        set(value) {
            target = value
        }

    /** The printers a kind-4 printer set prints to; they are kept in target. */
    @Suppress("UNCHECKED_CAST")
    var printers: Array<LogPrinter>
        get() = target as Array<LogPrinter>
        set(value) {
            target = value
        }

    override fun reloadSearch() {
        val fragment = target as HomeNewsSearchFragment
        val presenter = fragment.presenter
        if (TextUtils.isEmpty(null)) {
            return
        }
        presenter.model.p2mSearch(1, null)
    }

    // The Facebook SDK's own attach step of this dispatcher was a library internal; the SDK runs
    // it itself now.

    override fun onFailure(call: Call<Any>, t: Throwable) {
        // Network or conversion failures surface as the exception thrown at the caller's
        // suspension point.
        val continuation = target as CancellableContinuationImpl<Any>
        continuation.resumeWithException(t)
    }

    override fun loadMore() {
        val fragment = target as HomeNewsSearchFragment
        val presenter = fragment.presenter
        // Asks for the page after the presenter's current page; the page counter is not changed
        // here.
        presenter.model.p2mSearch(presenter.page + 1, null)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val continuation = target as CancellableContinuationImpl<Any>
        // A 2xx with a body resumes with the body, a 2xx with a null body resumes with
        // KotlinNullPointerException naming the service method, and any other status resumes with
        // HttpException.
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // Retrofit tags the requests it builds with an Invocation naming the interface
                // method; the !! throws for a request without that tag.
                val invocation = call.request().tag(Invocation::class.java)!!
                val method = invocation.method()
                val e = KotlinNullPointerException("Response from " +
                        method.declaringClass.name +
                        '.' +
                        method.name +
                        " was null but response body type was declared as non-null")
                continuation.resumeWithException(e)
            } else {
                continuation.resume(body)
            }
        } else {
            continuation.resumeWithException(HttpException(response))
        }
    }

    override fun println(priority: Int, tag: String, message: String) {
        // Every printer gets each message in array order; an empty array prints nothing.
        val adapters = target as Array<LogPrinter>
        for (adapter in adapters) {
            adapter.println(priority, tag, message)
        }
    }

    override fun onRefresh() {
        val fragment = target as HomeNewsSearchFragment
        val presenter = fragment.presenter
        if (TextUtils.isEmpty(null)) {
            return
        }
        presenter.model.p2mSearch(1, null)
    }

    override fun toString(): String {
        when (kind) {
            // Kind 0 needs target to be a String and wraps it in angle brackets, so "abc" becomes
            // "<abc>".
            0 -> return "<" + (target as String) + '>'

            else -> return super.toString()
        }
    }
}
