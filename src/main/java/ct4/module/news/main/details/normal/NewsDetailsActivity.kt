/*
 * Shows a news article loaded by NewsDetailModel. initViews turns on JavaScript, registers
 * NewsWebBridge as "nativeMethod", and observes NEWS_DETAIL_IMAGE_PREVIEW while the activity is
 * active, so picture taps posted by the bridge reach this screen. Then a lifecycle coroutine loads
 * the article and fills the title, the author and time line, and the web view. Errors and failed
 * results end in a toast.
 */
package ct4.module.news.main.details.normal

import android.annotation.SuppressLint
import aop.advice.AppHelper
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.market.detail_h5.MarketDetailObserver
import ct4.module.news.databinding.ActivityNewsDetailsBinding
import ct4.module.news.main.details.NewsDetailModel
import ct4.module.news.main.details.NewsWebBridge
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A news article ("common_id_key" is its id): title, author and time, and the text in a web view
 * whose pictures open the picture viewer.
 */
class NewsDetailsActivity : CT4BaseMVPActivity<ActivityNewsDetailsBinding>() {

    override fun createBinding(): ActivityNewsDetailsBinding = ActivityNewsDetailsBinding.inflate(layoutInflater)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        binding.webContent.settings.javaScriptEnabled = true
        binding.webContent.addJavascriptInterface(NewsWebBridge(), "nativeMethod")
        // Observing with the activity as owner means that posts arrive only while it is active.
        LiveEventBus.get<Any>(NewsWebBridge.IMAGE_PREVIEW_KEY).observe(this, MarketDetailObserver(this, 4))
        // Without an id the article is not loaded, but the bridge and the observer stay
        // registered.
        val newsId = intent.getStringExtra("common_id_key") ?: return
        lifecycleScope.launch {
            val result = try {
                NewsDetailModel.load(newsId)
            } catch (e: CancellationException) {
                // Rethrown so cancellation at lifecycle end is not reported as an error toast.
                throw e
            } catch (e: Exception) {
                showToast(AppHelper.mapThrowable(e).message)
                return@launch
            }
            val detail = result?.bodyMessage
            // Covers a missing result, a failed status and an empty body in one check, each ending
            // with the server message as a toast.
            if (result == null || !result.completeSuccess || detail == null) {
                showToast(result?.message)
                return@launch
            }
            binding.tvTitle.text = detail.title
            // A null author is dropped, so the line holds only the formatted time, without the two
            // separating spaces.
            binding.tvInfo.text = listOfNotNull(
                detail.authorName,
                SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(detail.pubTime)
            ).joinToString("  ")
            // IMAGE_SCRIPT goes after the HTML so every picture exists when the script attaches
            // its click handlers.
            binding.webContent.loadDataWithBaseURL(null, detail.content + NewsWebBridge.IMAGE_SCRIPT, "text/html", "utf-8", null)
        }
    }
}
