/*
 * Adapts one untyped target object to several listener interfaces. Each constructor fixes target,
 * and each callback casts it to the type that callback needs. An AnalystRankingListFragment serves
 * load-more paging, a FlashListFragment serves refresh, search reload and the next page, and a
 * LargeFileFilter serves file filtering. An InstallReferrerClient serves the referrer callback, a
 * list of TrimPathContent serves updatePath, and the chart reads a MarketIncludeSciMarkBinding.
 * Only the callbacks that match the target passed in can be called; any other cast throws
 * ClassCastException, and the no-argument constructor leaves target null.
 */
package com.evretra.bls.news.calendartab.eventeffect

import android.content.Context
import android.graphics.Path
import android.os.RemoteException
import com.android.installreferrer.api.ReferrerDetails
import com.evretra.bls.news.column.columnist.AnalystRankingListFragment
import com.evretra.bls.news.flashlist.view.FlashListFragment
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.widget.listdataview.ListDataViewListener
import com.facebook.FacebookSdk
import crash.guard.CrashGuard
import app.filecheck.FileFilterSpec
import app.filecheck.LargeFileFilter
import flash.FlashActionHandler
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import app.news.NewsUtils
import com.airbnb.lottie.utils.Utils
import com.android.installreferrer.api.InstallReferrerClient
import com.airbnb.lottie.animation.content.TrimPathContent
import okhttp3.internal.concurrent.TaskRunner
import java.io.File
import java.util.ArrayList

class EventEffectFragmentBridge : OnLoadMoreListener, ListDataViewListener, FileFilterSpec {
    var target = null as Any?

    constructor()

    /**
     * Channel 6 builds an OkHttp connection pool that keeps up to 5 idle connections for 5
     * minutes. Every other channel gets an empty ArrayList, the type updatePath casts to.
     */
    constructor(channelIndex: Int) {
        target = when (channelIndex) {
            6 -> {
                okhttp3.internal.connection.RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, java.util.concurrent.TimeUnit.MINUTES)
            }

            else -> {
                ArrayList<Any>()
            }
        }
    }

    constructor(fragment: BaseFragment) {
        target = fragment
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val presenter = (target as AnalystRankingListFragment).presenter
        // pageIndex is raised before loadColumns, so the request asks for the following page.
        presenter.pageIndex++
        presenter.loadColumns()
    }

    override fun getLimit(): Int {
        return 1
    }

    override fun formatMessage(
        logMessage: Int,
        exceptionMessage: kotlin.String,
    ): kotlin.String {
        // logMessage is not used: a message "timeout" becomes "timeout.bak".
        return exceptionMessage + ".bak"
    }

    override fun accept(pathname: File): Boolean {
        return (target as LargeFileFilter).accept(pathname)
    }

    /**
     *安装来源回调
     */
    fun handleInstallReferrer(responseCode: Int) {
        // Skipped entirely once CrashGuard reports this instance as ignored. Any Throwable raised
        // inside is handed back to CrashGuard instead of propagating.
        if (!CrashGuard.isIgnored(this)) {
            when (responseCode) {
                // Code 0 reads the referrer from the client target, code 2 only marks the referrer
                // as updated, and any other code does nothing.
                0 -> try {
                    val referrerClient = target as InstallReferrerClient?
                    try {
                        val referrer: ReferrerDetails = referrerClient!!.installReferrer
                        val referrerString: String? = referrer.installReferrer
                        // The contains checks are case-sensitive here, so "FB" does not match.
                        // Only matching referrers are stored under install_referrer.
                        if (referrerString != null &&
                            (referrerString.contains(
                                "fb",
                                false
                            ) ||
                                    referrerString.contains("facebook", false))
                        ) {
                            FacebookSdk.getApplicationContext().getSharedPreferences(
                                "com.facebook.sdk.appEventPreferences",
                                Context.MODE_PRIVATE
                            )
                                .edit()
                                .putString("install_referrer", referrerString)
                                .apply()
                        }
                        // The updated flag is written after every successful read, whether or not
                        // the referrer matched. A RemoteException skips it and is swallowed.
                        FacebookSdk.getApplicationContext().getSharedPreferences(
                            "com.facebook.sdk.appEventPreferences",
                            Context.MODE_PRIVATE
                        )
                            .edit()
                            .putBoolean("is_referrer_updated", true)
                            .apply()
                    } catch (ignored: RemoteException) {
                    }
                } catch (e: Throwable) {
                    CrashGuard.ignoreCrash(e, this)
                }
                2 -> try {
                    FacebookSdk.getApplicationContext().getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences",
                        Context.MODE_PRIVATE
                    )
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                } catch (e: Throwable) {
                    CrashGuard.ignoreCrash(e, this)
                }
            }
        }
    }


    override fun onRefresh() {
        (target as FlashListFragment).presenter.loadData(true)
    }

    /**
     * Shows the loading state first, then loads with false where onRefresh passes true.
     */
    override fun reloadSearch() {
        val fragment = target as FlashListFragment
        fragment.binding.dataListView.showLoading()
        fragment.presenter.loadData(false)
    }

    /**
     * 逆序遍历列表，把未隐藏的裁剪参数应用到路径上
     */
    fun updatePath(path: Path?) {
        (target as ArrayList<TrimPathContent?>)?.let {
            // Walks the list from last to first and skips null and hidden entries. Start and end
            // are divided by 100 and offset by 360, so 25, 75 and 90 become 0.25, 0.75 and 0.25.
            for (point in it.indices.reversed()) {
                val data: TrimPathContent? = (target as ArrayList<TrimPathContent?>?)!![point]
                if (data != null && !data.isHidden) {
                    Utils.applyTrimPathIfNeeded(
                        path,
                        data.start.value / 100.0f,
                        data.end.value / 100.0f,
                        data.offset.value / 360.0f
                    )
                }
            }
        }
    }

    override fun loadNextPage() {
        val actionHandler: FlashActionHandler = (target as FlashListFragment).presenter
        // isLoading is set before the request, so further calls return early until it is cleared.
        if (actionHandler.isLoading) {
            return
        }
        actionHandler.isLoading = true
        val flashList = actionHandler.flashList
        // The paging cursor is the release date of the last loaded item, or the current time when
        // the list is null or empty.
        val releasedDate = if (flashList == null || flashList.size <= 0) {
            DateUtils.currentTime()
        } else {
            (flashList.get(
                flashList.size - 1
            ) as FlashBean).releasedDate

        }
        actionHandler.model.p2mGetData(
            actionHandler.dataType,
            NewsUtils.isCalendarPushEnabled(),
            actionHandler.pageSize, releasedDate
        )
    }
}
