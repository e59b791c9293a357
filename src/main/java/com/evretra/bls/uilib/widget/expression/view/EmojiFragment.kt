/*
 * Builds the emoji picker: one RecyclerView chains a recent title, the recent emojis, an all title
 * and the default emoji group through a ConcatAdapter. Taps on emojis and on the delete icon are
 * not applied here; they are posted to EventBus as BlExpressionInsertEvent for a subscriber to act
 * on. Recent emojis come from a snapshot of ExpressionCache's cache taken in onViewBound, so later
 * cache changes appear only when the view is bound again.
 */
package com.evretra.bls.uilib.widget.expression.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean
import com.evretra.bls.uilib.widget.expression.util.BlExpressionInsertEvent
import com.evretra.bls.uilib.widget.expression.view.emoji.TitleAdapter
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import org.greenrobot.eventbus.EventBus
import expression.ExpressionCache
import app.mvp.Presenter

/**
 * @ClassName: EmojiFragment
 */
class EmojiFragment : BaseFragment() {

    val recentTitleAdapter = TitleAdapter(ResourceUtils.getString(R.string.fxchat_chat_emoji_recent))
    private val allTitleAdapter = TitleAdapter(ResourceUtils.getString(R.string.fxchat_chat_emoji_all))

    /**
     * Emojis whose expressionUrl is null or blank are ignored. Other emojis post the bean with
     * flags false, true; the delete button posts an empty bean with true, true.
     */
    val recentEmojiAdapter = EmojiViewAdapter {
        if (!it.expressionUrl.isNullOrBlank()) {
            EventBus.getDefault().post(BlExpressionInsertEvent(it, false, true))
        }
    }

    private val allEmojiAdapter = EmojiViewAdapter {
        if (!it.expressionUrl.isNullOrBlank()) {
            EventBus.getDefault().post(BlExpressionInsertEvent(it, false, true))
        }
    }

    /**
     * Assigned in onViewBound; reading it before then throws.
     */
    private lateinit var recyclerView: RecyclerView

    override val layoutResId: Int
        get() = R.layout.common_fragment_emoji

    override fun getPresenter(): Presenter? {
        return null
    }

    override fun onViewBound(rootView: View, savedInstanceState: Any?) {
        recyclerView = rootView.findViewById(R.id.rv_emoji)
        rootView.findViewById<View>(R.id.iv_delete).setOnClickListener {
            EventBus.getDefault().post(BlExpressionInsertEvent(BlExpressionBean(), true, true))
        }

        // 为最后一项留出底部间距
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val bottomPadding = ScreenUtil.dp2px(44)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The result is null when no adapter is attached. It is true only for the last
                // position of the whole concatenated list; with 3 items in total, position 2 gets
                // the 44dp bottom offset.
                val viewType = parent.adapter?.let {
                    parent.getChildAdapterPosition(view) == it.itemCount - 1
                }
                if (viewType == true) {
                    outRect.bottom = bottomPadding
                }
            }
        })

        // The order of the adapters here fixes the order of the sections on screen.
        recyclerView.adapter = ConcatAdapter(
            recentTitleAdapter, recentEmojiAdapter, allTitleAdapter, allEmojiAdapter
        )

        val cacheSnapShot = ExpressionCache.getInstance().cache.snapshot()
        val recentList = mutableListOf<BlExpressionBean>()
        cacheSnapShot.forEach {
            recentList.add(it.value)
        }
        // All recent emojis go into a single group, so recentEmojiAdapter shows them as one item.
        val recentExpressionList = recentList.toList()
        if (recentExpressionList.isNotEmpty()) {
            // The adapters are fields, so they outlive a rebind of the view; this check keeps the
            // title from being added twice.
            if (recentTitleAdapter.items.isEmpty()) {
                recentTitleAdapter.addTitle(recentTitleAdapter.titleItem)
            }
            recentEmojiAdapter.submitList(
                listOf(BlExpressionGroupBean(recentExpressionList))
            )
        } else {
            // With no recent emojis the recent title is hidden, and only the all section is
            // filled.
            recentTitleAdapter.hide()
        }
        allEmojiAdapter.submitList(
            listOf(
                ExpressionCache.getInstance().defaultGroup.value
            )
        )
    }
}
