/*
 * Dispatches intercepted calls by opCode and provides static helpers for version strings, ARGB
 * colour blending, view geometry, JSON, colour lookup and file upload. The class also implements
 * LogConfig with logging switched off. parseVersion and compareVersions work as a pair: a dotted
 * string becomes an IntArray, and two arrays are then compared part by part. The companion also
 * holds mutable JvmField fields that any caller can set; the methods here do not read them.
 */
package app.support

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import aop.AopInterceptor
import aop.args.AopArgs
import config.AppConfigHolder
import json.JsonHelper
import logging.Logger
import app.logging.LogConfig
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.widget.calendarfilter.CalendarFilterNewDialog
import com.evretra.bls.uilib.utils.ZmqHelper
import com.evretra.bls.video.minecomment.presenter.ImpMineCommentPresenter
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter
import com.evretra.bls.video.videodetail.videosummary.presenter.ImpVideoSummaryPresenter
import com.evretra.bls.video.videolist.main.VideoListActivity
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.HttpUtils
import java.util.Collections

open class AppUtils(val opCode: Int) : AopInterceptor, LogConfig {
    /**
     * minLevel is ignored, so every level maps to the same category.
     */
    override fun getCategory(minLevel: Long) = "log"


    override fun isEnabled() = false

    // Forwards an intercepted call to the original method body woven by AndroidAOP.
    override fun invoke(target: Any?, args: Array<Any?>) {
        // Codes without their own branch fall to the CalendarFilterNewDialog cast, so target must
        // match the code it was created with.
        when (opCode) {
            0 -> (target as ImpVideoCommentPresenter).`v2pClickCommentVideo$$3aa3203383e93b02befa939ec3b824af$$AndroidAOP`()
            1 -> (target as AllCommentFragment).buildEditComment(AopArgs.unbox(args[0]), AopArgs.unwrap(args[1]))
            3 -> (target as ZmqHelper).`startPendAndPosition$$65204d4e59749d6aee6766381a8dcbe0$$AndroidAOP`(AopArgs.unbox(args[0]))
            9 -> (target as ImpVideoSummaryPresenter).v2pClickCollect()
            12 -> (target as VideoListActivity).clickSearch()
            15 -> (target as ImpMineCommentPresenter).v2pClickImage(AopArgs.unwrap(args[0]) as String)
            else -> (target as CalendarFilterNewDialog).onItemClick(AopArgs.unwrap(args[0]))
        }
    }
  companion object
  {
      @JvmField
      var versionParts: IntArray? = null

      @JvmStatic
      fun addSuppressedException(
          e: Throwable,
          exception: Throwable
      ) {
          // Throwable.addSuppressed throws IllegalArgumentException when given itself, so that
          // case is skipped.
          if (e !== exception) {
              e.addSuppressed(exception)
          }
      }

      @JvmStatic
      fun compareVersions(ints1: IntArray, ints2: IntArray): Int {
          val min = kotlin.math.min(ints1.size, ints2.size)
          for (i in 0 until min) {
              val int1 = ints1[i]
              val int2 = ints2[i]
              if (int1 < int2) {
                  return -1
              }
              if (int1 > int2) {
                  return 1
              }
          }
          return ints1.size - ints2.size
      }

      @JvmField
      var tag: String? = null

      @JvmStatic
      fun blendColors(ratio: Float, startColor: Int, endColor: Int): Int {
          val startA: Int = startColor shr 24 and 0xff
          val startR: Int = startColor shr 16 and 0xff
          val startG: Int = startColor shr 8 and 0xff
          val startB: Int = startColor and 0xff

          val endA: Int = endColor shr 24 and 0xff
          val endR: Int = endColor shr 16 and 0xff
          val endG: Int = endColor shr 8 and 0xff
          val endB: Int = endColor and 0xff

          // Alpha shifted left by 24 fills the top byte, so any alpha above 127 gives a negative
          // Int, the usual packed ARGB form.
          return (startA + ((endA - startA) * ratio).toInt() shl 24) or
                  (startR + ((endR - startR) * ratio).toInt() shl 16) or
                  (startG + ((endG - startG) * ratio).toInt() shl 8) or
                  (startB + ((endB - startB) * ratio).toInt())
      }

      @JvmField
      var baseUrl: String? = null

      @JvmStatic
      fun getViewRectInParent(parent: ViewGroup?, child: View?): Rect {
          if (child == null || parent == null) {
              throw IllegalArgumentException("parent and child can not be null .")
          }
          val context = child.context
          var topView: View? = null
          // With a non-Activity context topView stays null, so the walk ends only at parent or
          // throws when no parent is left.
          if (context is Activity) {
              topView = context.window.decorView
          }
          val rect = Rect()
          val currentViewRect = Rect()
          if (child === parent) {
              //view就是父ViewGroup的情况
              child.getHitRect(rect)
              return rect
          }
          var currentView: View = child
          while (currentView !== topView && currentView !== parent) {
              currentView.getHitRect(currentViewRect)
              currentView.javaClass
              currentViewRect.toString()
              // A view with this simple class name adds no offset of its own, but the walk still
              // passes through it.
              if (!(currentView.javaClass.simpleName).equals("NoSaveStateFrameLayout")) {
                  rect.left += currentViewRect.left
                  rect.top += currentViewRect.top
              }
              if (currentView.parent != null) {
                  currentView = currentView.parent as View
                  // Scroll offsets of a ScrollView or HorizontalScrollView ancestor are subtracted
                  // so the rect matches what is on screen.
                  if (currentView.parent is ScrollView) {
                      val scrollY = (currentView.parent as ScrollView).scrollY
                      rect.top -= scrollY
                  }
                  if (currentView.parent is HorizontalScrollView) {
                      val scrollX = (currentView.parent as HorizontalScrollView).scrollX
                      rect.left -= scrollX
                  }
                  // A page view directly under a ViewPager is stepped over, so its own offset is
                  // never added and the next pass starts at the ViewPager.
                  if (currentView.parent != null && (currentView.parent is ViewPager)) {
                      currentView = currentView.parent as View
                  }
              } else {
                  // A detached view runs out of parents before it reaches parent or topView.
                  throw IllegalArgumentException("the view is not showing in the window!")
              }
          }
          // Width and height come from the child's measured size, not from its hit rect.
          rect.right = rect.left + child.measuredWidth
          rect.bottom = rect.top + child.measuredHeight

          return rect
      }
      @JvmStatic
      fun parseVersion(versionString: String?): IntArray {
          // Null or empty input yields an empty array.
          if (TextUtils.isEmpty(versionString)) return intArrayOf()
          // dropLastWhile removes trailing empty parts, so "1.2." parses as [1, 2].
          val versionParts = versionString!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
          val versionArray = IntArray(versionParts.size)
          try {
              for (i in versionParts.indices) {
                  versionArray[i] = versionParts[i].toInt()
              }
          } catch (nfe: Exception) {
              Logger.logException(nfe)
              return intArrayOf()
          }

          return versionArray
      }
      @JvmStatic
      fun toSingletonSet(value: Any?): Set<Any?> = Collections.singleton(value)

      @JvmStatic
      fun toJsonString(value: Any): String = JsonHelper.Gson2.toJson(value)

      /** A colour resource of the application. */
      @JvmStatic
      fun getColorById(@androidx.annotation.ColorRes id: Int): Int =
          androidx.core.content.ContextCompat.getColor(aop.advice2.AppUtils.getApplication(), id)

      @JvmStatic
      fun uploadFiles(back: CallBack, path: String) {
          val files: ArrayList<String> = ArrayList<String>()
          files.add(path)
          HttpUtils.uploadFile(AppConfigHolder.Instance().apiConfig.uploadServer.uploadUrl, "https://img.newsapp.example", files, back)
      }


  }
}
