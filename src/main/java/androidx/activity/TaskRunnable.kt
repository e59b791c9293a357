/*
 * Runs one of several posted jobs on [target], picked by id. The jobs include back navigation,
 * news-list updates, preloading news details that are not cached, revealing a web page's toolbar,
 * gating entry to the trade screen on account state, and saving an image to the share directory.
 * Each branch casts target to its own type, so the constructor's pair must match. Branch 5 checks
 * the in-memory news cache first, falls back to the disk store, and writes disk hits back to
 * memory. The fallback branch copies or downloads an image, scans it into media and shows a result
 * toast.
 */
package androidx.activity

import android.view.View
import androidx.biometric.BiometricFragment
import androidx.lifecycle.LiveData
import aop.advice2.AppUtils
import com.evretra.bls.news.flashlist.AINewsNavListTask
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.NewsCacheManager
import com.evretra.bls.uilib.module.news.NewsCacheStore
import com.evretra.bls.uilib.utils.BitmapSaver
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.push.trade.OrderInfoBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonActivityWebBinding
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.CT4AlertDialog
import app.lib.ui.web.TradeAccountH5Activity
import ct4.module.market.chart_h5.H5ChartFragment.ClearRouterStackAltAction
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.detail_h5.H5MarketDetailsActivity
import image.ImageFileHelper
import logging.Logger
import config.ShareFileConfig
import ct4.common.utils.ToastUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

/* Posted task that runs one of several actions on [target], chosen by [id]. */
class TaskRunnable : Runnable {
    /**
     * The input for the selected branch. Only id 6 accepts null, and in that case it simply skips
     * the run.
     */
    val target: Any?
    val id: Int

    constructor(obj: Any?, i: Int) {
        this.id = i
        this.target = obj
    }

    override fun run() {
        when (id) {
            // ComponentDialog's own back fallback (a private lambda); its public onBackPressed runs it.
            0 -> (target as ComponentDialog).onBackPressed()
            // Biometric's own prompt runnable (package-private showPromptForAuthentication); no public form.
            1 -> target as BiometricFragment
            // Room's own lambda of its internal MultiInstanceInvalidationClient; no public form.
            2 -> target as Any
            // Room's own refresh lambda of its internal RoomTrackingLiveData; no public form.
            3 -> target as LiveData<*>
            // Every element of the list is passed through to the nav list update as it is.
            4 -> AINewsNavListTask.updateNavList(target as List<*>)
            5 -> {
                // Every item must be a String. Ids without a cached bean are collected first, so
                // detail requests start only after the whole list has been checked.
                val ids = target as ArrayList<*>
                val list = ArrayList<String>()
                for (item in ids) {
                    val s = item as String
                    val bean: MarketNewsBean?
                    if (s.isBlank()) {
                        bean = null
                    } else {
                        val cache = NewsCacheManager.memoryCache
                        var cached = cache.get(s)
                        // On a memory miss, the code reads the disk store and puts any hit into
                        // memory, so later lookups skip the disk.
                        if (cached == null) {
                            cached = NewsCacheStore.readCache(s)
                            if (cached != null) {
                                cache.put(s, cached)
                            }
                        }
                        bean = cached
                    }
                    if (bean == null) {
                        list.add(s)
                    }
                }
                for (s in list) {
                    Logger.debug("TAG", "---------------------->preload")
                    NewsCacheManager.requestDetail(s)
                }
            }
            6 -> {
                val runnable = target as Runnable?
                runnable?.run()
            }
            7 -> {
                val activity = target as TradeAccountH5Activity
                val toolBar: View = (activity.binding!! as CommonActivityWebBinding).toolBar
                toolBar.visibility = View.VISIBLE
                (activity.binding!! as CommonActivityWebBinding).stateLayout.switchState(3)
            }
            8 -> {
                val fragment = target as H5ChartFragment
                // With no account info at all, the user is offered ways to add an account instead
                // of trading.
                if (TradeAccountHelper.getAccountInfo() == null) {
                    val activity = fragment.requireActivity()
                    AddWayDialog(activity).show()
                } else {
                    val bean = TradeAccountHelper.getAccountInfo()
                    // An account that exists but whose isCreate is false or null posts an
                    // order-info event on PUSH_TRADE_ORDER instead of navigating. The event
                    // carries needAddHeight and feedbackType 14.
                    if (bean?.isCreate != true) {
                        val orderInfo = OrderInfoBean()
                        orderInfo.needAddHeight = true
                        orderInfo.feedbackType = 14
                        LiveEventBus.get<Any>("PUSH_TRADE_ORDER").post(orderInfo)
                    } else {
                        val accountInfo = TradeAccountHelper.getAccountInfo()
                        if (accountInfo != null) {
                            val real = accountInfo.isReal
                            // A real account (isReal == 1) whose user is not verified gets an
                            // alert whose confirm button runs ClearRouterStackAltAction. The
                            // return stops it from reaching the trade screen.
                            if (real != null && real == 1 && !UserSession.isAuthVerified) {
                                val context = fragment.requireContext()
                                val builder = CT4AlertDialog.Builder(context)
                                builder.message = fragment.getString(R.string.market_trade_not_auth_tips)
                                builder.setConfirmButton(
                                    fragment.getString(R.string.mine_user_auth_action_now),
                                    ClearRouterStackAltAction
                                )
                                CT4AlertDialog(builder).showDialog()
                                return
                            }
                        }
                        val stock = fragment.stockData
                        // With no stock data, the route receives an empty symbol id.
                        val symbolId = stock?.symbolId ?: ""
                        RouteBuilder("TRADING_ORDER_TRADE_ACTIVITY").withString("common_id_key", symbolId).navigate()
                    }
                }
            }
            9 -> {
                val activity = target as H5MarketDetailsActivity
                // Going through the dispatcher lets registered back callbacks run before the
                // activity's default back handling.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                val str = target as String
                // A string starting with http is downloaded; any other string is treated as a
                // local file path and copied.
                val isRemote = str.startsWith("http") || str.startsWith("https")
                // The extension is the text after the last dot, and any extension longer than
                // three characters becomes jpg. For example, "photo.jpeg" gives "jpeg", which
                // becomes "jpg", while "pic.png" keeps "png". The new file name is the current
                // time in milliseconds plus that extension.
                val parts = str.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val ext = parts[parts.size - 1]
                val str2 = if (ext.length > 3) "jpg" else ext
                val str3 = System.currentTimeMillis().toString() + "." + str2
                if (isRemote) {
                    try {
                        val url = URL(str)
                        val crateFile = ImageFileHelper.crateFile(AppUtils.getApplication(), str3, ShareFileConfig.dir)
                        val bArr = ByteArray(8192)
                        val inputStream = url.openStream()
                        val bufferedInputStream = BufferedInputStream(inputStream)
                        val bufferedOutputStream = BufferedOutputStream(FileOutputStream(crateFile))
                        // Copies in chunks of up to 8192 bytes until read returns -1 at end of
                        // stream.
                        while (true) {
                            val read = bufferedInputStream.read(bArr)
                            if (read <= -1) {
                                break
                            }
                            bufferedOutputStream.write(bArr, 0, read)
                        }
                        bufferedOutputStream.flush()
                        bufferedOutputStream.close()
                        bufferedInputStream.close()
                        // The media scan runs after both streams are closed, so it sees the
                        // complete file.
                        BitmapSaver.scanFile(crateFile)
                        ToastUtils.show(
                            AppUtils.getApplication().getString(com.evretra.bls.uilib.R.string.picture_save_success) + "\n" + crateFile
                        )
                    } catch (e: IOException) {
                        // An IOException from opening the URL, creating the file or copying shows
                        // the error toast instead of the success one.
                        ToastUtils.show(AppUtils.getApplication().getString(com.evretra.bls.uilib.R.string.picture_save_error))
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val crateFile2 = ImageFileHelper.crateFile(AppUtils.getApplication(), str3, ShareFileConfig.dir)
                        // The local path is copied into the newly created file in the share
                        // directory.
                        ImageFileHelper.copyFile(str, crateFile2)
                        BitmapSaver.scanFile(crateFile2)
                        ToastUtils.show(
                            AppUtils.getApplication().getString(com.evretra.bls.uilib.R.string.picture_save_success) + "\n" + crateFile2
                        )
                    } catch (e: IOException) {
                        ToastUtils.show(AppUtils.getApplication().getString(com.evretra.bls.uilib.R.string.picture_save_error))
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
