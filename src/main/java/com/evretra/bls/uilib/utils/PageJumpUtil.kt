/*
 * Each method builds a Bundle of extras and passes it with a string route key to SimpleRouter,
 * which opens a screen or returns a fragment. Fragment lookups never return null: when the router
 * has no match, they return an EmptyFragment that carries the requested key under "action_tag".
 * The news entry points turn an id, a map or a ready MarketNewsBean into a bean and pass it to
 * openNewsDetail or openNewsAnalystDetail. The object holds no state, so calls can come in any
 * order. Receivers read the keys by type, so "action_tag" must stay an Int or a String as each
 * route expects.
 */
package com.evretra.bls.uilib.utils

import android.content.Intent
import android.os.Bundle
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.base.EmptyFragment
import com.evretra.bls.uilib.entity.CoverImageBean
import com.evretra.bls.uilib.entity.ImageUrlInfo
import com.evretra.bls.uilib.entity.vip.MainSubscribeBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.commonlib.project.ProjectFlavorUtils
import com.galvenia.common.fastcheck.BLFastClickLimit
import ct4.common.simpleRouter.SimpleRouter
import java.io.Serializable
import ct4.common.user.UserSession

object PageJumpUtil {

  /**
   * Looks the tag up with no arguments. On a miss it returns an EmptyFragment whose arguments hold
   * the tag as a String under "action_tag".
   */
  @JvmStatic
  fun getFragmentByTag(tag: String): BaseFragment {
    val bundle = Bundle()
    val fragmentByTag = SimpleRouter.getRouter().getFragment<BaseFragment>(null, tag) as BaseFragment?
    return if (fragmentByTag == null) {
      bundle.putString("action_tag", tag)
      val emptyFragment = EmptyFragment()
      emptyFragment.arguments = bundle
      emptyFragment
    } else {
      fragmentByTag
    }

  }

  fun getFragment(tag: String): BaseFragment = getFragmentByTag(tag)

  /**
   * Same fallback as getFragmentByTag, except the caller's bundle goes to the router. On a miss
   * "action_tag" is written into that same bundle, which then becomes the EmptyFragment's
   * arguments, so the caller's object is changed.
   */
  fun getFragmentOrEmpty(bundle: Bundle, tag: String): BaseFragment {

    val fragmentByTag = SimpleRouter.getRouter().getFragment<BaseFragment>(bundle, tag) as BaseFragment?
    return if (fragmentByTag == null) {
      bundle.putString("action_tag", tag)
      val emptyFragment = EmptyFragment()
      emptyFragment.arguments = bundle
      emptyFragment
    } else {
      fragmentByTag
    }

  }

  /**
   * The new Bundle replaces whatever arguments getFragmentByTag set. On the EmptyFragment path the
   * String tag is therefore dropped and only the Int action_tag remains.
   */
  fun getReportListFragment(actionTag:Int):BaseFragment{
    val fragmentByTag = getFragmentByTag("REPORT_LIST_FRAGMENT")
    val bundle = Bundle()
    bundle.putInt("action_tag", actionTag)
    fragmentByTag.arguments = bundle
    return fragmentByTag
  }

  /**
   * 打开新闻解读列表页面
   */
  @JvmStatic
  fun openNewsColumnList() {
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putInt("action_tag", 1)
    }, "NEWS_COLUMN_LIST_ACTIVITY")
  }

  /**
   * 打开通用 Web 页面
   */
  fun openCommonWeb(url: String) {
    // Sends the link under "url" to COMMON_WEB_H5_ACTIVITY, with the action bar hidden and the
    // progress bar shown. openCommonWebPage uses a different key and route.
    SimpleRouter.getRouter()
      .navigate(
        Bundle().apply {
          putString("url", url);
          putBoolean("showActionBar", false);
          putBoolean("showProgressBar", true);
          putBoolean("require",true);
          putBoolean("canBack",false)
        }, "COMMON_WEB_H5_ACTIVITY"
      )
  }

  /**
   * 跳转至登录页面 或 vip购买页面
   *
   */
  @JvmStatic
  fun jumpToVipOrLogin(){
    // Only a logged-in user without an active membership reaches the VIP purchase screen. A
    // logged-out user, and a logged-in user whose membership is active, both go to openLogin(2).
    if (UserSession.isLoggedIn() && !UserSession.isMemberActive()) {
      SimpleRouter.getRouter().navigate(null, "VIP_VIP_BUY_ACTIVITY");
    } else {
      openLogin(2);
    }
  }

  /**
   * 打开登陆界面
   */
  @JvmStatic
  fun openLogin(actionTag: Int) {

    // The build flavor picks one of two login route keys; both get the same Int action_tag.
    if (ProjectFlavorUtils.isFBCJ()) {
      SimpleRouter.getRouter()
        .navigate(Bundle().apply { putInt("action_tag",actionTag) }, "AUTH_LOGIN_ACTIVITY")
    } else {
      SimpleRouter.getRouter()
        .navigate(Bundle().apply { putInt("action_tag",actionTag) }, "LOGIN_ACTIVITY")
    }
  }

  fun openHome() {
    val bundle = Bundle()
    bundle.putInt("action_tag", 0);
    // NEW_TASK lets this start outside an activity. CLEAR_TOP with SINGLE_TOP finishes the
    // activities above an existing home instance and hands it the intent instead of creating a new
    // one.
    SimpleRouter.getRouter().navigateWithFlags(
      Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
      "HOME_ACTIVITY", bundle
    );
  }


  /** openNewsDetail, under the name the news list clicks use. */
  @JvmStatic
  fun toNewsDetail(actionData: MarketNewsBean?) = openNewsDetail(actionData)
  /**
   * 打开新闻详情页
   */
  fun openNewsDetail(actionData:MarketNewsBean?) {

    // A null bean is still put under "action_data", so the detail screen has to cope with a null
    // value.
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putSerializable("action_data", actionData)
    }, "MK_NEWS_DETAIL_ACTIVITY")
  }

  @JvmStatic
  fun openNewsDetailWithOptType(id: String?, actionData:String?) {
    // Only newsId and optType are set; every other field keeps whatever MarketNewsBean's
    // constructor gives it.
    val item = MarketNewsBean().apply {
      this.newsId = id
      this.optType = actionData
    }
    openNewsDetail(item)
  }

  fun openNewsDetailById(actionData : String?) {
    val data: Any? = actionData
    // A non-null id becomes a bean with only newsId set. A null id matches neither branch, so
    // nothing opens.
    if (data is String){
       val item = MarketNewsBean().apply {
         this.newsId = data
       }
      openNewsDetail(item)
    }else if(data is Map<*,*>){
      (data as? Map<String, String?>)?.let { map ->
        val item = MarketNewsBean().apply {
          this.newsId = map["newsId"]
          this.optType = map["optType"]
          this.fromShare = map["fromShare"]
          this.fromShareLangId = map["linkLangId"]
          this.oneDetail = true
        }
        openNewsDetail(item)
      }
    }
  }

  @JvmStatic
  fun openMarketNewsFromObject(actionData : Serializable) {
    // A ready bean is forwarded as is and a String becomes newsId. A Map supplies newsId, optType,
    // fromShare and linkLangId (stored as fromShareLangId) and sets oneDetail. Any other
    // Serializable opens nothing.
    if (actionData is MarketNewsBean){
      openNewsAnalystDetail(actionData)
    }else if (actionData is String) {
      val item = MarketNewsBean().apply {
        this.newsId = actionData
      }
      openNewsAnalystDetail(item)
    }else if (actionData is Map<*,*>) {
      (actionData as? Map<String, String?>)?.let { map ->
        val item = MarketNewsBean().apply {
          this.newsId = map["newsId"]
          this.optType = map["optType"]
          this.oneDetail = true
          this.fromShare = map["fromShare"]
          this.fromShareLangId = map["linkLangId"]
        }
        openNewsAnalystDetail(item)
      }
    }
  }

  /**
   * 打开新闻分析/解读详情页
   */
  fun openNewsAnalystDetail(item : MarketNewsBean) {
    // Uses the same "action_data" key as openNewsDetail but a different route, so both detail
    // screens read the bean the same way.
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putSerializable("action_data", item)
    }, "MK_NEWS_ANALYST_DETAIL_ACTIVITY")
  }

  /**
   * 打开主搜索页面
   */
  @JvmStatic
  fun openMainSearch(specific: Int) {
    // "action_data" is stored as an explicit null entry, so the key is present even though it has
    // no value.
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putInt("action_tag", specific)
      putString("action_data", null)
    }, "MAIN_SEARCH_ACTIVITY_KEY")
  }

  /**
   * 打开视频详情页
   */
  @JvmStatic
  fun openVideoDetail(specific: String?) {
    // The id is parsed to an Int: "42" sends 42 and null sends 0. "abc" throws
    // NumberFormatException, which is caught and printed, so no screen opens.
    try {
      SimpleRouter.getRouter().navigate(Bundle().apply {
        putInt("action_tag", specific?.toInt() ?: 0)
      }, "VIDEO_DETAIL_ACTIVITY")
    }catch (e :Exception){
      e.printStackTrace()
    }
  }


  /**
   * 打开新闻解读详情页
   */
  fun openNewsColumnAnalystDetail(specific: String) {
    // Here "action_tag" is a String, while many other routes use an Int, so the receiving screen
    // must read it with getString.
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putString("action_tag", specific)
    }, "NEWS_COLUMN_ANALYST_DETAIL_ACTIVITY")
  }

  @JvmStatic
  fun  openNewsColumnAnalystDetailWithImages(
    specific: String,
    imageUrlInfo: ImageUrlInfo?,
    coverImageFetcher: CoverImageBean?
  ) {
    // Both image sources are required. If either is null, both URLs are dropped and the plain
    // analyst detail opens with only the id.
    if (imageUrlInfo != null && coverImageFetcher != null) {
      SimpleRouter.getRouter().navigate(Bundle().apply {
        putString("action_tag", specific)
        putString("headImageUrl", imageUrlInfo.url)
        putString("coverImageUrl", coverImageFetcher.getCoverImageUrl())
      }, "NEWS_COLUMN_ANALYST_DETAIL_ACTIVITY")
    } else {
      openNewsColumnAnalystDetail(specific)
    }
  }


  /**
   *新闻专题详情
   */
  @JvmStatic
  fun openNewsColumnTopicDetail(specific: String,imageUrlInfo: ImageUrlInfo?) {
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putString("action_tag", specific)
      // "coverImageUrl" is added only when imageUrlInfo is present, so the topic screen has to
      // handle the key being absent.
      if (imageUrlInfo != null) {
        putString("coverImageUrl", imageUrlInfo.url)
      }
    }, "NEWS_COLUMN_TOPIC_DETAIL_ACTIVITY")
  }

  /**
   * 打开新闻作者详情页
   */
  fun openNewsColumnAuthorDetail(specific: String) {
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putString("action_tag", specific)
    }, "NEWS_COLUMN_AUTHOR_DETAIL_ACTIVITY")
  }

  @JvmStatic
  fun openNewsColumnAuthorDetailWithImages(
    specific: String,
    imageUrlInfo: ImageUrlInfo?,
    coverImageFetcher: CoverImageBean?
  ) {
    // Same rule as the analyst variant: both arguments must be non-null, otherwise only the author
    // id is sent.
    if (imageUrlInfo != null && coverImageFetcher != null) {
      SimpleRouter.getRouter().navigate(Bundle().apply {
        putString("action_tag", specific)
        putString("headImageUrl", imageUrlInfo.url)
        putString("coverImageUrl", coverImageFetcher.getCoverImageUrl())
      }, "NEWS_COLUMN_AUTHOR_DETAIL_ACTIVITY")
    } else {
      openNewsColumnAuthorDetail(specific)
    }
  }

  /**
   * 公牛策略详情
   */
  @BLFastClickLimit
  fun startBullPloyDetail(id: String) {
    // This and the one-argument startPloyDetail differ only in the route key; both pass the id as
    // a String "action_tag".
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putString("action_tag", id)
    }, "VIP_ACTIVITY_BULL_PLOY_DETAIL")
  }

  /**
   *策略详情
   */
  @BLFastClickLimit
  fun startPloyDetail(id: String) {
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putString("action_tag", id)
    }, "VIP_ACTIVITY_PLOY_DETAIL")
  }

  /**
   *策略详情
   */
  @BLFastClickLimit
  fun startPloyDetail(
    id: String,
    strategyList: MainSubscribeBean.StrategyList
  ) {
    // Adds the StrategyList as a Serializable under "strategyList" next to the id. The
    // one-argument overload sends only the id.
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putString("action_tag", id)
      putSerializable("strategyList",strategyList)
    }, "VIP_ACTIVITY_PLOY_DETAIL")
  }

  /** startPloyDetail under the name the AOP advice (AppUtils kind 2) calls. */
  fun `startPloyDetail$$dd38de90f5691a34ecbf9ba01fa98687$$AndroidAOP`(
    id: String,
    strategyList: MainSubscribeBean.StrategyList
  ) = startPloyDetail(id, strategyList)
  /**
   * 关联邮箱
   */
  @BLFastClickLimit
  fun startLinkEmail(isNeedSetPassword: Boolean) {
    SimpleRouter.getRouter().navigate(Bundle().apply {
      putBoolean("isNeedSetPassword", isNeedSetPassword)
    }, "Link_email_ACTIVITY")
  }

  /**
   * 关联邮箱
   */
  @BLFastClickLimit
  fun startLinkEmail() {
    // The bundle is empty, so "isNeedSetPassword" is absent and the screen falls back to whatever
    // default it reads.
    SimpleRouter.getRouter().navigate(Bundle().apply {
    }, "Link_email_ACTIVITY")
  }

  /** startLinkEmail under the name the AOP advice (AppHelper kind 4) calls. */
  fun `startLinkEmail$$7d91d1b2ddf1b24f5a943e3d7c8e3af6$$AndroidAOP`() = startLinkEmail()

  /**
   * 打开通用 Web 页面（显示标题栏）
   */
  fun openCommonWebPage(actionUrl: String) {
    SimpleRouter.getRouter()
      .navigate(Bundle().apply {
        // The URL goes under "action_tag" rather than "url", and the action bar is shown, unlike
        // openCommonWeb.
        putString("action_tag", actionUrl)
        putBoolean("showActionBar", true)
      }, "common_web_page")
  }

}
