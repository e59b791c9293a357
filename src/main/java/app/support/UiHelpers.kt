/*
 * Dispatches intercepted calls by opCode and provides static UI helpers. These cover dp-to-pixel
 * conversion, screen width, stock field text with a placeholder fallback, image loading, follower
 * and article labels, navigation, and route flags. The image loaders all funnel into
 * loadImageWithPlaceholder, which calls Glide. The route helpers prepare and applyHomeFlags both
 * delegate to applyTranslucentBackground, so they set the same bits on a RouteBuilder.
 * debugEnabled is a mutable flag that the methods here do not read.
 */
package app.support

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import aop.AopInterceptor
import aop.args.AopArgs
import app.callback.LanguageUtils
import app.format2.FormatUtils
import logging.Logger
import com.evretra.bls.news.columndetails.BaseInfo
import ct4.module.news.common.bean.calendar.CalendarEventBean
import com.evretra.bls.news.mergeCalendarList.presenter.ImpCalendarMergeListPresenter
import com.evretra.bls.uilib.widget.GoogleTextView
import com.evretra.bls.video.videodetail.main.presenter.ImpVideoDetailPresenter
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter
import com.bumptech.glide.Glide
import com.galvenia.common.utils.ResourceUtils
import ct4.common.R
import ct4.common.entity.market.BaseStockInfoBean
import ct4.common.simpleRouter.RouteBuilder

open class UiHelpers(val opCode: Int) : AopInterceptor {
    // Forwards an intercepted call to the original method body woven by AndroidAOP.
    override fun invoke(target: Any?, args: Array<Any?>) {
        // Every code other than 0 and 6 goes to ImpVideoDetailPresenter.v2pClickBack.
        when (opCode) {
            0 -> (target as ImpVideoCommentPresenter).`v2pClickLoadingMoreReplay$$e33e62255726d8087fb825cc4bbb2b54$$AndroidAOP`(AopArgs.unbox(args[0]))
            6 -> (target as ImpCalendarMergeListPresenter).v2pOnClickRemind(args[0] as CalendarEventBean)
            else -> (target as ImpVideoDetailPresenter).v2pClickBack()
        }

    }
   companion object
   {
       @JvmField
       var debugEnabled = false

       @JvmStatic
       fun dpToPx(context: Context, dp: Float): Int {
           // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
           // 27.5 + 0.5 = 28.
           return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
       }

       @JvmStatic
       fun formatStockField(
           bean: BaseStockInfoBean?,
           field: Int
       ): String {
           if (bean == null) return ResourceUtils.getString(R.string.common_text_placeholder)

           // field picks one bean property by number; a code with no branch, e.g. 7, maps to null
           // and so to the placeholder.
           val rawValue = when (field) {
               0 -> bean.preSettle
               1 -> bean.realPrePrice
               2 -> bean.realOpen
               3 -> bean.realHigh
               4 -> bean.realLow
               5 -> bean.last
               6 -> bean.realClose
               28 -> bean.vol
               29 -> bean.weight
               30 -> bean.highLimit
               31 -> bean.lowLimit
               33 -> bean.upDown
               34 -> bean.turnOver
               37 -> bean.timestamp
               39 -> bean.priceUnit
               42 -> bean.changeRate
               43 -> bean.spread
               44 -> bean.totalVol
               46 -> bean.change
               47 -> bean.realBidPrice
               48 -> bean.realAskPrice
               49 -> bean.releaseStatus
               50 -> bean.precision
               51 -> bean.tradeStatus
               else -> null
           }
           val transformedValue = rawValue?.toString()

           // Null, empty or blank text all give the placeholder string.
           return if (transformedValue.isNullOrBlank()) {
               ResourceUtils.getString(R.string.common_text_placeholder)
           } else {
               transformedValue
           }
       }

       @JvmStatic
       fun getScreenWidth(context: Context): Int {
           // An AppCompatActivity supplies its own window manager; other contexts ask the system
           // service for one.
           val wm = if (context is AppCompatActivity) {
               context.windowManager
           } else {
               context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
           }
           val dm = DisplayMetrics()
           // getRealMetrics reports the full display size without subtracting system decorations;
           // a missing window manager or display makes the method return 0.
           wm?.defaultDisplay?.apply { getRealMetrics(dm) }
                  ?:return 0
           return dm.widthPixels
       }

       @JvmStatic
       fun <T> createLazyByMode(mode: LazyThreadSafetyMode, initializer: () -> T) = lazy(mode, initializer)

       @JvmStatic
       fun <T> createSynchronizedLazy(initializer: () -> T) = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

       @JvmStatic
       fun loadBannerImage(imageView: ImageView, url: String?) {
           // A null or blank URL leaves the ImageView untouched, so any image already shown stays.
           url?.takeIf { it.isNotBlank() }?.let {
               loadImageWithPlaceholder(imageView, it, ct4.lib.ui.R.drawable.common_img_def_h211w375)
           }
       }

       @JvmStatic
       fun loadImageWithPlaceholder(imageView: ImageView, path: String?, placeholder: Int) {
           path?.takeIf{it.isNotBlank()}?.let {
               // The same placeholder is shown while loading and on failure, and dontAnimate turns
               // off Glide's transition.
               Glide.with(imageView.context)
                   .load(it)
                   .placeholder(placeholder)
                   .error(placeholder)
                   .dontAnimate()
                   .into(imageView)
           }
       }

       @JvmStatic
       fun loadAvatar(imageView: ImageView, path: String?) {
           path?.takeIf { it.isNotBlank() }?.let {
               loadImageWithPlaceholder(imageView, it, ct4.lib.ui.R.drawable.mine_ic_default_avatar)
           }
       }

       @JvmStatic
       fun logError(e: Exception) {
           // A null message is logged as the text "null"; the stack trace is printed only when
           // Logger.isDebug is set.
           Logger.log("ERROR-->",e.message.toString())
           if (Logger.isDebug) e.printStackTrace()
       }

       @JvmStatic
       fun setFollowAndArticleText(
           data: BaseInfo,
           tvFollowNum: GoogleTextView?,
           tvArticle: TextView?
       ) {
           val followings = StringBuilder()
           val opinionAndNum = StringBuilder()
           // This layout puts the count before the label. The follower label gains "s" above one
           // follower. With exactly one article, the article label's last character is removed.
           if (LanguageUtils.isLanguageThree()) {
               followings.append(FormatUtils.formatShortCount(data.followsNum.toString()))
                   .append(" ")
                   .append(
                       ResourceUtils.getString(
                           com.evretra.bls.uilib.R.string.web_opinion_followers
                       )
                   )
               // The plural test uses the raw count, not the formatted text.
               if (data.followsNum > 1) {
                   followings.append("s")
               }
               opinionAndNum.append(FormatUtils.formatShortCount(data.refNewsNum.toString()))
                   .append(" ")
                   .append(ResourceUtils.getString(com.evretra.bls.uilib.R.string.web_opinion_article))
               if (data.refNewsNum == 1L) {
                   opinionAndNum.deleteCharAt(opinionAndNum.length - 1)
               }
           } else {
               // Other languages put the label first and leave it unchanged: label, a space, then
               // the formatted count.
               followings.append(
                   ResourceUtils.getString(
                       com.evretra.bls.uilib.R.string.web_opinion_followers
                   )
               )
                   .append(" ")
                   .append(FormatUtils.formatShortCount(data.followsNum.toString()))
               opinionAndNum.append(ResourceUtils.getString(com.evretra.bls.uilib.R.string.web_opinion_article))
                   .append(" ")
                   .append(FormatUtils.formatShortCount(data.refNewsNum.toString()))
           }
           // Either view may be null, and the text built for it is then dropped.
           tvFollowNum?.text = followings.toString()
           tvArticle?.text = opinionAndNum.toString()
       }

       @JvmStatic
       fun applyTranslucentBackground(builder: RouteBuilder) {
           // A null requestCode counts as 0; the OR keeps bits already set and adds the fixed
           // mask, so applying it twice gives the same value.
           builder.requestCode = (builder.requestCode?:0) or 0x34000000
       }

       /** Goes back one destination in the navigation graph that hosts view. */
       @JvmStatic
       fun navigateBack(view: android.view.View) {
           // findNavController throws IllegalStateException when view is not inside a navigation
           // host.
           androidx.navigation.Navigation.findNavController(view).navigateUp()
       }

       /** Navigates the graph that hosts view to the destination or action destId. */
       @JvmStatic
       fun navigateTo(view: android.view.View, destId: Int) {
           androidx.navigation.Navigation.findNavController(view).navigate(destId)
       }

       @JvmStatic
       fun callFragmentNavigate(view: android.view.View, destId: Int) = navigateTo(view, destId)

       /** Readies a route to home before it is opened: the home flags. */
       @JvmStatic
       fun prepare(builder: RouteBuilder) = applyTranslucentBackground(builder)

       /** The flags home is opened with: the same new-task, clear-top, single-top set. */
       @JvmStatic
       fun applyHomeFlags(builder: RouteBuilder) = applyTranslucentBackground(builder)

   }
}
