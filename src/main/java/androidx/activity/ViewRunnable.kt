/*
 * Runs one of several posted UI jobs on [target], picked by id. The jobs reload a comment list
 * when flagged, refresh a flash-list adapter, show a loading dialog, attach a footer to a data
 * list, or show an identity-verification alert from a chart fragment. Branch 5 takes one of two
 * paths: when the list says it should attach, the footer goes straight into the wrapping adapter's
 * footer map under a fresh key; otherwise addFooterView is used.
 */
package androidx.activity

import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.flashlist.view.FlashListFragment
import ct4.lib.ui.dialog.LoadingDialog
import com.evretra.bls.uilib.widget.BlsDataListView
import com.evretra.bls.uilib.widget.listdataview.WrapRecyclerAdapter
import com.evretra.bls.uilib.widget.listdataview.addFooterView
import com.evretra.bls.uilib.widget.listdataview.wrapAdapter
import ct4.lib.ui.R
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.module.market.chart_h5.H5ChartFragment.ClearRouterStackAction
import ct4.module.market.chart_h5.H5ChartFragment

/* Posted task that runs one of several actions on [target], chosen by [id]. */
class ViewRunnable : Runnable {
    val target: Any?
    val id: Int

    constructor(obj: Any?, i: Int) {
        this.id = i
        this.target = obj
    }

    override fun run() {
        when (id) {
            // The reporter's own private reportRunnable, which it posts itself; no public form does its work.
            0 -> target as FullyDrawnReporter
            // Room's internal MultiInstanceInvalidationClient's own set-up runnable, which it runs itself; no public form.
            1 -> Unit
            2 -> {
                val fragment = target as AllCommentFragment
                // Refreshes only when the fragment has flagged that a reload is needed.
                if (fragment.needReload) {
                    fragment.binding.lvList.refresh()
                }
            }
            // A null adapter leaves the list untouched.
            3 -> (target as FlashListFragment).adapter?.notifyDataSetChanged()
            4 -> (target as LoadingDialog).show()
            5 -> {
                val view = target as BlsDataListView
                if (view.shouldAttachFooter()) {
                    val recyclerView = view.recyclerView
                    val footer = view.footerView
                    val adapter = recyclerView.wrapAdapter
                    // Without a wrapping adapter, nothing is attached on this path.
                    if (adapter != null) {
                        val footers = adapter.footerViews
                        // Register the footer only once
                        if (footers.indexOfValue(footer) < 0) {
                            // nextFooterKey is a shared counter, so each registered footer gets
                            // its own key. The post-increment stores the current value and then
                            // advances the counter.
                            footers.put(WrapRecyclerAdapter.nextFooterKey++, footer)
                        }
                        // The adapter is refreshed even when the footer was already registered.
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    view.recyclerView.addFooterView(view.footerView)
                }
            }
            else -> {
                // This shows the same alert as the unverified-account path in TaskRunnable's id 8,
                // but its confirm button runs ClearRouterStackAction.
                val fragment = target as H5ChartFragment
                val context = fragment.requireContext()
                val builder = CT4AlertDialog.Builder(context)
                builder.message = fragment.getString(R.string.market_trade_not_auth_tips)
                builder.setConfirmButton(fragment.getString(R.string.mine_user_auth_action_now), ClearRouterStackAction)
                CT4AlertDialog(builder).showDialog()
            }
        }
    }
}
