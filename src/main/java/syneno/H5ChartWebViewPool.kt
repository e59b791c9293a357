/*
 * Keeps a process-wide list of idle H5ChartWebView instances for reuse across activities. Pooled
 * views wrap their context in MutableContextWrapper, so the base context can be swapped between an
 * activity and the application. obtain takes a view from the list or creates one, and recycle
 * rebases a view onto the application and may put it back. The list has no synchronisation of its
 * own.
 */
package syneno

import android.annotation.SuppressLint
import android.content.MutableContextWrapper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import ct4.lib.ui.chart_h5.H5ChartWebView

@SuppressLint("StaticFieldLeak")
object H5ChartWebViewPool {

    @Volatile
    @JvmField
    var initialized: Boolean = false

    @JvmField
    val pool = ArrayList<H5ChartWebView>()


    /**
     * Example: if the pool holds views of fullType 1 and 2, a request for 2 returns that view, and
     * a request for 3 returns the type-1 view rebound to this activity.
     */
    fun obtain(activity: FragmentActivity, type: Int): H5ChartWebView {
        val existing = pool.find { it.fullType == type }
        if (existing != null) {
            pool.remove(existing)
            return existing
        }

        if (pool.isEmpty()) {
            return H5ChartWebView(MutableContextWrapper(activity))
        }

        // Reuse any pooled view and rebind it to the requesting activity
        val reused = pool.removeAt(0)
        (reused.getContext() as MutableContextWrapper).setBaseContext(activity)
        return reused
    }


    /**
     * Only a view whose context is a MutableContextWrapper is rebased and may re-enter the pool.
     * Any view is detached from its parent, and exceptions are printed, not thrown.
     */
    fun recycle(webView: H5ChartWebView, returnToPool: Boolean) {
        try {
            if (webView.getContext() is MutableContextWrapper) {
                val wrapper = webView.getContext() as MutableContextWrapper
                // Points the view at the application so the pooled view no longer holds the
                // activity.
                wrapper.setBaseContext(wrapper.getApplicationContext())
                if (returnToPool) {
                    pool.add(webView)
                }
            }
            webView.getParent()?.let { (it as ViewGroup).removeView(webView) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
