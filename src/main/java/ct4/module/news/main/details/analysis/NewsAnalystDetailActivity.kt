/*
 * Shows an analyst article with the symbol it is about. initViews turns on JavaScript, registers
 * NewsWebBridge under "nativeMethod", starts observing pushed quotes, and then loads the article
 * in a coroutine tied to the activity's lifecycle. On success the title, author, symbol box and
 * web content are filled, and the bean is kept in details. Any failure shows a toast and leaves
 * the views empty.
 */
package ct4.module.news.main.details.analysis

import android.annotation.SuppressLint
import aop.advice.AppHelper
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.market.chart_h5.H5ChartStateObserver
import ct4.module.news.common.bean.news.StockInfoState
import ct4.module.news.databinding.ActivityNewsAnalystDetailsBinding
import ct4.module.news.main.details.NewsWebBridge
import env.EnvHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import network.ServiceManager
import newsapi.NewsApi
import util.toModelWithBody

/**
 * An analyst article ("common_id_key" its id, "common_type_key" its optType): the article, and
 * the symbol it is about with its live quote.
 */
class NewsAnalystDetailActivity : CT4BaseMVPActivity<ActivityNewsAnalystDetailsBinding>() {

    /** The loaded article; null until it arrives. */
    var details: AnalystDetailBean? = null

    override fun createBinding(): ActivityNewsAnalystDetailsBinding = ActivityNewsAnalystDetailsBinding.inflate(layoutInflater)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        // Needed because the script appended to the content, which makes pictures tappable, is
        // JavaScript.
        binding.webContent.settings.javaScriptEnabled = true
        // The name must stay "nativeMethod", because IMAGE_SCRIPT calls nativeMethod.onImageClick.
        binding.webContent.addJavascriptInterface(NewsWebBridge(), "nativeMethod")
        // Pushed quotes of the symbol update its box.
        LiveEventBus.get<Any>("PUSH_MARKET").observe(this, H5ChartStateObserver(this, 4))
        // Without an id nothing is loaded, but the bridge and the quote observer are already set
        // up.
        val newsId = intent.getStringExtra("common_id_key") ?: return
        val optType = intent.getStringExtra("common_type_key") ?: "1"
        // The job is cancelled with the activity's lifecycle, so a late response never reaches
        // destroyed views.
        lifecycleScope.launch {
            val result = try {
                ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
                    .getQuotesNewsDetailByNewsId(newsId, optType)
                    .toModelWithBody(AnalystDetailBean::class.java)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a closing activity stops quietly instead of reaching
                // the toast below.
                throw e
            } catch (e: Exception) {
                // AppHelper.mapThrowable turns a network or parse error into a message for the
                // user.
                showToast(AppHelper.mapThrowable(e).message)
                return@launch
            }
            val detail = result?.bodyMessage
            // One test covers a missing result, a failed status and a success without a body; the
            // server's message, possibly null, is shown.
            if (result == null || !result.completeSuccess || detail == null) {
                showToast(result?.message)
                return@launch
            }
            details = detail
            binding.tvTitle.text = detail.title
            binding.tvInfo.text = detail.authorName ?: ""
            // setInfoData gets the symbol even when it is null, while setStockStatus runs only
            // with a symbol.
            binding.stockInfoView.setInfoData(detail.stockInfo)
            detail.stockInfo?.let { binding.stockInfoView.setStockStatus(it) }
            // The script is appended after the article HTML so it runs once every img element has
            // been parsed.
            binding.webContent.loadDataWithBaseURL(null, detail.content + NewsWebBridge.IMAGE_SCRIPT, "text/html", "utf-8", null)
        }
    }

    /**
     * An analyst article with the symbol it is about.
     */
    data class AnalystDetailBean(
        val newsId: String = "",
        val title: String = "",
        val content: String = "",
        val authorName: String? = null,
        val stockInfo: StockInfoState? = null,
    )
}
