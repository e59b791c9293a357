/*
 * Routes list-view callbacks (retry, load more, refresh) and network-result callbacks to the
 * object in target, casting it to the type the callback expects. For retry and refresh, kind 0
 * means a CalendarDateAndPropertyActivity and any other kind means a CalendarMergeListFragment;
 * onLoadMore acts only for the fragment. onCompleted and onSuccess always treat target as an
 * ExpressionCache, whatever kind holds. A successful result stores the parsed expression groups in
 * that cache and announces them over EventBus, and completion clears the cache's loading flag. The
 * caller must pair kind with a matching target type, or the cast throws ClassCastException.
 */
package app.ui.listeners

import android.text.TextUtils
import com.evretra.bls.news.calendardateandproperty.view.CalendarDateAndPropertyActivity
import com.evretra.bls.news.mergeCalendarList.view.CalendarMergeListFragment
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean
import com.evretra.bls.uilib.widget.expression.util.BlExpressionLoadEvent
import com.evretra.bls.uilib.widget.listdataview.CalendarLongClickListener
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import org.greenrobot.eventbus.EventBus
import json.JsonHelper
import expression.ExpressionCache

class CallbackHandler(
    val target: Any,
    val kind: Int
) : CalendarLongClickListener, CallBack {

    override fun onRetryLoad() {
        when (kind) {
            0 -> {
                val presenter = (target as CalendarDateAndPropertyActivity).presenter
                // Position 1 picks the category request; every other position, including 0, picks
                // the attribute request.
                if (presenter.position == 1) {
                    presenter.model.p2mGetCategory()
                } else {
                    presenter.model.p2mGetAttribute()
                }
            }
            else -> {
                val fragment = target as CalendarMergeListFragment
                // The list switches to its loading state before the request is issued.
                fragment.mDataListView.showLoading()
                fragment.mPresenter.requestCalendarData()
            }
        }
    }

    override fun onLoadMore() {
        when (kind) {
            0 -> {
            }
            else -> {
                val fragment = target as CalendarMergeListFragment
                val presenter = fragment.mPresenter
                val data = fragment.mAdapter.datas
                // The first adapter item's releasedDate is the start of the next page, with the
                // category's endTime as the other bound. An empty adapter or a null date sends no
                // request, and categoryBean must already be set, because the !! throws otherwise.
                data.firstOrNull()?.let {
                    if (it.releasedDate != null) {
                        presenter.model.p2mGetData(
                            it.releasedDate!!,
                            presenter.categoryBean!!.endTime,
                            false
                        )
                    }
                }
            }
        }
    }

    override fun onCompleted() {
        // The cast ignores kind, so an instance built for a list screen cannot receive this
        // callback.
        val cache = target as ExpressionCache
        cache.isLoading = false
    }

    override fun onError(flag: Boolean, code: Int, message: String?) {
    }

    override fun onSuccess(model: ReturnModel?) {
        // The model must be non-null. Any sub-code other than this string leaves the cache
        // unchanged and posts no event.
        if (TextUtils.equals("1000000", model!!.getSubCode())) {
            val data = model.getBodyMessage()
            val group =
                JsonHelper.instance.fromJsonToList(data, BlExpressionGroupBean::class.java)
            val cache = target as ExpressionCache
            cache.groupList = group
            // The event is posted after the assignment, so subscribers receive the same list the
            // cache now holds.
            EventBus.getDefault().post(BlExpressionLoadEvent(cache.groupList))
        }
    }

    override fun onRefresh() {
        when (kind) {
            0 -> {
                // This branch is the same as the kind 0 branch in onRetryLoad.
                val presenter = (target as CalendarDateAndPropertyActivity).presenter
                if (presenter.position == 1) {
                    presenter.model.p2mGetCategory()
                } else {
                    presenter.model.p2mGetAttribute()
                }
            }
            else -> {
                val fragment = target as CalendarMergeListFragment
                // Unlike retry, no loading view is shown here. The flag is set before the request
                // is issued.
                fragment.isPullRefresh = true
                fragment.mPresenter.requestCalendarData()
            }
        }
    }
    private fun emptyAction() {}

}
