/*
 * Dispatches a posted action by the integer kind, casting target to the type that branch expects,
 * so a mismatched kind and target fails with a ClassCastException at run time. Most branches are
 * single UI or data steps on a fragment, bean or handler. Kind 7 is a startup sequence: it warms
 * up web views on the main looper, builds the SDK app list once from a bundled JSON config, and
 * then calls onCreate on each listed app.
 */
package androidx.room

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import aop.advice2.AppUtils
import com.evretra.bls.news.calendarlist.view.CalendarListFragment
import com.evretra.bls.news.flashlist.view.FlashListFragment
import com.evretra.bls.news.mergeCalendarList.view.CalendarMergeListFragment
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.ixvevio.profitandloss.ProfitAndLossTipView
import com.evretra.bls.uilib.utils.HeightAnimator
import com.evretra.bls.uilib.widget.GoogleTextView
import com.evretra.commonlib.utils.ScreenUtil
import com.google.gson.Gson
import com.galvenia.any.app.STLAnyAppBase
import com.galvenia.any.mgr.STLAnyAppManager
import com.galvenia.any.param.STLSdkParam
import com.galvenia.any.param.SdkParamWrapper
import com.galvenia.common.utils.AssetUtils
import com.galvenia.common.utils.BLActivityLifecycleUtils
import com.galvenia.common.utils.ChromiumPreloader
import ct4.common.BaseApplication
import app.login2.CheckLoginHandler
import app.newsdb.MarketNewsApi
import org.json.JSONObject
import sdkconfig.StlConfigHolder
import stlconstant.STLAnyInnerConstant
import stlexception.StlAnyException
import stllog.StlLogger
import webview.factory.WebViewFactory

// Runs one of several posted actions, chosen by [kind], against [target].
public class a_2(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
   /**
    * Any value of kind outside 0..7 falls through to the else branch below.
    */
   public override fun run() {
      when (kind) {
         // Reads the private executeAutoCloser field by reflection and runs the Runnable stored
         // there; the field must hold a Runnable or the cast fails.
         0 -> (target.javaClass.getDeclaredField("executeAutoCloser").also { it.isAccessible = true }.get(target) as Runnable).run()
         // Invokes a private static method by reflection with target as its only argument; the
         // null receiver works because the method is static.
         1 -> target.javaClass.getDeclaredMethod("execute\$lambda\$0", target.javaClass).also { it.isAccessible = true }.invoke(null, target)
         2 -> {
            val tvNewMsg: GoogleTextView = (target as FlashListFragment).binding.tvNewMsg
            // Animates an integer from 40 dp, in pixels, down to 0 over 200 ms; HeightAnimator
            // gets the animator and the new-message view as its update listener.
            val animator: ValueAnimator = ValueAnimator.ofInt(ScreenUtil.dp2px(40.0F), 0)
            animator.setDuration(200L)
            animator.start()
            animator.addUpdateListener(HeightAnimator(animator, tvNewMsg))
         }
         3 -> {
            val bean: MarketNewsBean = target as MarketNewsBean
            // store the news item only if it is not saved yet
            if (MarketNewsApi.queryById(bean.getNewsId()) == null) {
               MarketNewsApi.insert(bean)
            }
         }
         4 -> {
            val fragment: CalendarMergeListFragment = target as CalendarMergeListFragment
            fragment.listAdapter.notifyDataSetChanged()
         }
         5 -> {
            val handler: CheckLoginHandler = target as CheckLoginHandler

            // Because pendingRequest is cleared in finally, the stored request is dropped whether
            // execute returns or throws, so a later post does not run it again.
            try {
               val request = handler.pendingRequest
               if (request != null) {
                  request.execute()
               }
            } catch (e: Exception) {
               e.printStackTrace()
            } finally {
               handler.pendingRequest = null
            }
         }
         6 -> (target as CalendarListFragment).refreshList()
         7 -> {
            val app: BaseApplication = target as BaseApplication
            // Both warm-up steps run on the main thread in post order: the preloader first, then a
            // WebView that is created only to be destroyed at once.
            Handler(Looper.getMainLooper()).post(ChromiumPreloader(app))
            val webViewFactory = WebViewFactory
            Handler(Looper.getMainLooper()).post { webViewFactory.create(app).destroy() }
            val manager = STLAnyAppManager.Holder.instance
            // The config is parsed and the app list built only while the manager is not
            // initialized; the onCreate loop below still runs on every kind-7 run.
            if (!manager.initialized) {
               AppUtils.application = app
               val lifecycleUtils = BLActivityLifecycleUtils.Holder.instance
               app.registerActivityLifecycleCallbacks(lifecycleUtils)
               STLAnyInnerConstant.appName = "cloudTrader4"
               val config = StlConfigHolder.Holder.instance
               // read the SDK list from the bundled config file; the list is never left null
               try {
                  if (TextUtils.isEmpty(config.configJson)) {
                     StlLogger.log("STLAnyInnerConstant.getConfigFilePath() : " + STLAnyInnerConstant.getConfigFilePath())
                     config.configJson = AssetUtils.readAsset(app.getAssets(), STLAnyInnerConstant.getConfigFilePath())
                  }
                  if (TextUtils.isEmpty(config.configJson)) {
                     throw StlAnyException("stl/stlAnySDK.json is NULL")
                  }
                  val jsonArray = JSONObject(config.configJson).getJSONArray("sdks")
                  val params = ArrayList<SdkParamWrapper>()
                  // The list is attached before the entries are parsed, so any entries parsed
                  // before an exception stay in sdkParams.
                  config.sdkParams = params
                  for (i in 0 until jsonArray.length()) {
                     // Each element of the sdks array is a string holding its own JSON, which Gson
                     // maps to STLSdkParam while the raw text is kept in orgJson; two elements
                     // give two wrappers.
                     val string = jsonArray.getString(i)
                     val wrapper = SdkParamWrapper()
                     wrapper.sdkParam = Gson().fromJson(string, STLSdkParam::class.java)
                     wrapper.orgJson = string
                     params.add(wrapper)
                  }
               } catch (e: Exception) {
                  e.printStackTrace()
                  StlLogger.log("stlAnySDK.json read error........")
               } finally {
                  if (config.sdkParams == null) {
                     config.sdkParams = ArrayList<SdkParamWrapper>()
                  }
               }
               val appList = ArrayList<STLAnyAppBase>()
               @Suppress("UNCHECKED_CAST")
               for (wrapper in config.sdkParams as ArrayList<SdkParamWrapper>) {
                  try {
                     // Each SDK class is loaded by name and built with its no-argument
                     // constructor; a failing entry is logged as an error and skipped, so the rest
                     // still load.
                     val base = Class.forName(wrapper.sdkParam.sdkAppClass).newInstance() as STLAnyAppBase
                     base.setSdkParam(wrapper.orgJson)
                     appList.add(base)
                     StlLogger.log(wrapper.sdkParam.sdkAppClass + " success")
                  } catch (e: Exception) {
                     e.printStackTrace()
                     StlLogger.log(wrapper.sdkParam.sdkAppClass + " error")
                  }
               }
               manager.appList = appList
               // This is set even when appList is empty, so a failed config read is not retried on
               // a later run.
               manager.initialized = true
            }
            @Suppress("UNCHECKED_CAST")
            for (base in manager.appList as ArrayList<STLAnyAppBase>) {
               base.onCreate(app)
            }
         }
         else -> ProfitAndLossTipView.dismissTip(target as ProfitAndLossTipView)
      }
   }
}
