package androidx.activity

import androidx.room.MultiInstanceInvalidationClient
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.flashlist.view.FlashListFragment
import com.evretra.bls.uilib.widget.LoadingDialog
import com.evretra.bls.uilib.widget.listdataview.ListDataView
import com.evretra.bls.uilib.widget.listdataview.WrapRecyclerAdapter
import ct4.lib.ui.R
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.module.market.chart_h5.ClearRouterStackAction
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
            0 -> FullyDrawnReporter.a(target as FullyDrawnReporter)
            1 -> MultiInstanceInvalidationClient.a(target as MultiInstanceInvalidationClient)
            2 -> {
                val fragment = target as AllCommentFragment
                // The list reloads only when the fragment flags it as needed.
                if (fragment.needReload) {
                    fragment.dataView.reload()
                }
            }
            3 -> (target as FlashListFragment).adapter.notifyDataSetChanged()
            4 -> (target as LoadingDialog).show()
            5 -> {
                val view = target as ListDataView
                // When shouldAttachFooter is true, the footer goes straight into the wrap
                // adapter's footer map. Otherwise it goes through addFooterView.
                if (view.shouldAttachFooter()) {
                    val recyclerView = view.recyclerView
                    val footer = view.footerView
                    val adapter = recyclerView.wrapAdapter
                    // Without a wrap adapter, nothing is added or refreshed.
                    if (adapter != null) {
                        val footers = adapter.footerViews
                        // Register the footer only once
                        if (footers.indexOfValue(footer) < 0) {
                            // The shared key is used and then incremented, so each inserted footer
                            // gets a new key.
                            footers.put(WrapRecyclerAdapter.nextFooterKey++, footer)
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    view.recyclerView.addFooterView(view.footerView)
                }
            }
            else -> {
                // Every id other than 0 to 5 shows the auth dialog, so target must be an
                // H5ChartFragment.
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
