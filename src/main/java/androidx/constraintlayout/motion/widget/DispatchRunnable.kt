/*
 * Runs one of several unrelated jobs chosen by the integer taskType, casting the untyped target
 * and payload to whatever that branch expects. The branches forward media3 callbacks, attach chart
 * axes to a surface, arrange a notice banner, attach a web view, show a calendar list or its empty
 * state, watch a ZMQ monitor socket, or render a view to a bitmap and share it. A target or
 * payload whose type does not match taskType makes run throw a cast exception. The ZMQ branch
 * loops until its monitor is stopped, so it holds whatever thread calls run for that whole time.
 */
package androidx.constraintlayout.motion.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.webkit.WebView

import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.video.VideoRendererEventListener

import com.evretra.bls.news.R
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.calendarlist.presenter.ImpCalendarListPresenter
import com.evretra.bls.news.calendartab.eventeffect.EventEffectChart
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.push.event.ZmqEvent
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.BitmapSaver
import com.evretra.bls.uilib.widget.NoticeBannerView
import com.evretra.bls.uilib.widget.sci.MyIxveVioSurface
import com.evretra.bls.uilib.widget.share.image.entity.GetShareImgUrlEvent
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.CollectionUtils

import ct4.lib.ui.databinding.CommonActivityWebBinding
import app.lib.ui.web.TradeAccountH5Activity

import app.share.ShareUtils2
import config.ShareFileConfig
import core.AppSingleton
import logging.Logger
import flash.FlashSharePresenter
import push.ZmqConnectionMonitor

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.zeromq.ZMQ

/**
 * The type of target and payload depends on taskType, because each branch casts them itself.
 * Branches 1 and 2 cast to nullable types and use safe calls, so a null there skips the call;
 * every other branch casts to a non-null type and throws on null.
 */
class DispatchRunnable(
    val taskType: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                // ConstraintLayout's own tag step of applyTransition (a private lambda on private
                // fields); no public form does it.
                target as ViewTransition?
                payload as Array<View?>?
            }
            // If payload is null, the safe call returns before its argument is evaluated, so
            // target is never cast in that case.
            1 -> {
                // media3's own lambda of DownloadHelper.prepare; the callback's public onPrepared is its body.
                (payload as DownloadHelper.Callback?)?.onPrepared(target as DownloadHelper)
            }
            // A null target skips the call, and payload is then never cast to DecoderCounters.
            2 -> {
                // media3's own lambda of the event dispatcher; its public disabled() posts it.
                (target as VideoRendererEventListener.EventDispatcher?)?.disabled(
                    payload as DecoderCounters
                )
            }
            3 -> {
                // Attaches the chart's axes to the surface
                val surface = target as MyIxveVioSurface
                val chart = payload as EventEffectChart
                
                // Collections.addAll appends the chart's axis to the surface's collection, so axes
                // already in it stay.
                Collections.addAll(surface.getXAxes(), chart.xAxis)
                Collections.addAll(surface.getYAxes(), chart.yAxis)
            }
            4 -> {
                val view = target as NoticeBannerView
                val adInfo = payload as AdInfo
                view.arrangeNotice(adInfo)
            }
            5 -> {
                // Attaches the web view only if the parent is still empty
                val activity = target as TradeAccountH5Activity
                val webview = payload as WebView
                // getChildAt returns null when the parent has no child at index 0, so the web view
                // is added only to an empty parent and a repeated run adds it once at most.
                // binding!! throws if the activity has no binding yet.
                if ((activity.binding!! as CommonActivityWebBinding).webViewParent.getChildAt(0) == null) {
                    activity.addWebView(webview)
                }
            }
            6 -> {
                // Shows the list, or the empty state when there is nothing to show
                val presenter = target as ImpCalendarListPresenter
                @Suppress("UNCHECKED_CAST") val list = payload as ArrayList<CalendarDataBean>?
                val fragment = presenter.fragment
                
                // The !! below assumes isNotEmpty returned false for a null list, so null and
                // empty lists both take the empty-view branch.
                if (CollectionUtils.isNotEmpty(list)) {
                    fragment.showCalendarList(list!!)
                } else {
                    fragment.showEmptyView()
                }
            }
            7 -> {
                // Reads ZMQ socket monitor events until the monitor is stopped
                val monitor = target as ZmqConnectionMonitor
                // The loop ends only through the stopped check or a thrown exception.
                while (true) {
                    try {
                        // stopped is checked once per pass, so a stop request takes effect after
                        // the current read returns.
                        if (monitor.stopped) {
                            val socket = payload as ZMQ.Socket
                            // The monitor socket is disconnected from the monitor address before
                            // the loop is left on the normal path.
                            socket.disconnect(monitor.getMonitorAddress())
                            break
                        }
                        
                        val event = zmq.ZMQ.Event.read((payload as ZMQ.Socket).base())
                        // A null read is skipped, and the loop goes back to the stopped check.
                        if (event == null) {
                            continue
                        }
                        
                        // Every event that is read cancels any pending message 1 on the monitor's
                        // handler before the event is classified.
                        monitor.handler.removeMessages(1)
                        
                        var status = "undefine"
                        // The codes are single bit flags that match the names in the log lines.
                        // Any code not listed keeps the status "undefine" but is still logged
                        // below. 65535 is the mask of all events and gets a status without its own
                        // log line.
                        when (event.event) {
                            1 -> {
                                status = "链接已建立"
                                AppSingleton.getInstance()
                                EventBus.getDefault().post(ZmqEvent("TYPE_NEWS", "CONNECTION_SUCCESS"))
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_CONNECTED:" + monitor.currentAddress)
                            }
                            2 -> {
                                status = "同步连接失败，仍在进行重试"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_CONNECT_DELAYED:" + monitor.currentAddress)
                            }
                            4 -> {
                                status = "尝试异步连接/重连"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_CONNECT_RETRIED:" + monitor.currentAddress)
                                // On a retry, the address is resolved again. For example, if
                                // currentAddress is A and resolveAddress gives B, currentAddress
                                // becomes B and message 0 is sent. If it gives A again, nothing
                                // changes.
                                if (monitor.currentAddress != monitor.resolveAddress()) {
                                    monitor.currentAddress = monitor.resolveAddress()
                                    monitor.handler.sendEmptyMessage(0)
                                }
                            }
                            8 -> {
                                status = "已经绑定了某个地址，准备好接受连接请求"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_LISTENING:" + monitor.currentAddress)
                            }
                            16 -> {
                                status = "无法绑定在这个地址上"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_BIND_FAILED:" + monitor.currentAddress)
                            }
                            32 -> {
                                status = "连接请求被接受"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_ACCEPTED:" + monitor.currentAddress)
                            }
                            64 -> {
                                status = "无法接受客户端的连接请求"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_ACCEPT_FAILED:" + monitor.currentAddress)
                            }
                            128 -> {
                                status = "连接关闭"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_CLOSED:" + monitor.currentAddress)
                            }
                            256 -> {
                                status = "连接无法被关闭"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_CLOSE_FAILED:" + monitor.currentAddress)
                            }
                            512 -> {
                                status = "会话被破坏"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_DISCONNECTED:" + monitor.currentAddress)
                            }
                            1024 -> {
                                status = "监视结束"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_MONITOR_STOPPED:" + monitor.currentAddress)
                            }
                            32768 -> {
                                status = "握手协议"
                                Logger.e("行情推送==连接状态", "status====ZMQ_EVENT_HANDSHAKE_PROTOCOL:" + monitor.currentAddress)
                            }
                            65535 -> {
                                status = "ZMQ_EVENT_ALL"
                            }
                        }
                        
                        monitor.log(monitor.getMonitorAddress() + " event:" + status + "--------" + event.addr)
                        
                        monitor.getMonitorAddress().contains("inproc://reqmoniter_news_")
                        
                    } catch (throwable: Throwable) {
                        // Any throwable, including one from a cast or a read, ends the loop
                        // without the disconnect step. Control then reaches the final log line.
                        throwable.printStackTrace()
                        break
                    }
                }
                
                monitor.log(monitor.getMonitorAddress() + " event:结束监听")
            }
            else -> {
                // Renders the view into a bitmap with the link hidden and shares it
                val presenter = target as FlashSharePresenter
                val view = payload as View
                
                // Records whether tv_link was already hidden, so its state can be restored after
                // the capture.
                var isLinkGone = view.findViewById<View>(R.id.tv_link).visibility == View.GONE
                view.findViewById<View>(R.id.tv_link).visibility = View.GONE
                
                // Measure and layout happen only when the link was visible, because hiding it
                // changes the layout. The width is fixed to the screen, and the height is
                // unspecified so the view takes its natural height.
                if (!isLinkGone) {
                    val displayWidth = ScreenUtil.getWidth()
                    val displayHeight = ScreenUtil.getHeight()
                    val widthSpec = View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY)
                    val heightSpec = View.MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.UNSPECIFIED)
                    view.measure(widthSpec, heightSpec)
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight())
                }
                
                val width = view.width
                val height = view.height
                // A view with zero width or height gives a null bitmap instead of a call to
                // createBitmap.
                val bitmap: Bitmap? = if (width > 0 && height > 0) {
                    val createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(createBitmap)
                    val path = Path()
                    // With both corner radii 0, the clip is the full bitmap rectangle.
                    path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), 0f, 0f, Path.Direction.CCW)
                    canvas.clipPath(path)
                    view.draw(canvas)
                    canvas.save()
                    canvas.restore()
                    createBitmap
                } else {
                    null
                }
                
                // Restore link visibility
                if (isLinkGone) {
                    // Hidden stays hidden; anything else becomes VISIBLE, even if it was INVISIBLE
                    // before.
                    view.findViewById<View>(R.id.tv_link).visibility = View.GONE
                } else {
                    view.findViewById<View>(R.id.tv_link).visibility = View.VISIBLE
                }
                
                // The millisecond timestamp gives calls made in different milliseconds distinct
                // file names under ShareFileConfig.dir.
                val share_local = ShareFileConfig.dir + "share_" + System.currentTimeMillis() + ".jpeg"
                // imgUrl holds whether the save succeeded, not a URL.
                val imgUrl = BitmapSaver.save(bitmap, share_local)
                
                // On success, the saved file path is shared; on failure, a GetShareImgUrlEvent
                // with true is posted instead.
                if (imgUrl) {
                    val shareData = ShareUtils2.fromImagePath(share_local)
                    AndroidShareUtils.shareNoQuote(shareData.getType(), shareData)
                } else {
                    EventBus.getDefault().post(GetShareImgUrlEvent(true))
                }
                
                // The sharing flag is cleared after either outcome of the save.
                presenter.sharing = false
            }
        }
    }
}
