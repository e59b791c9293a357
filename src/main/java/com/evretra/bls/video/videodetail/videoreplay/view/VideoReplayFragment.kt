/*
 * Hosts the reply panel: it reads a CommentEvent or a MessageCommentBean from the "action_tag"
 * argument, seeds the presenter with the comment, its index or a target comment id, and asks for
 * the reply list. The presenter's model drives the view back through refreshLayout, showReplies,
 * onReplySent, showToast and the loading methods. Pull-to-refresh reloads through the presenter,
 * while load-more advances presenter.replayPage and fetches 20 replies unless a load is running.
 * inputListener routes row and input events to the presenter, which is attached in onViewCreated
 * before the first load and detached in onDestroyView.
 */
package com.evretra.bls.video.videodetail.videoreplay.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher3
import app.click.ClickDispatcher4
import app.comment.CommentImageCallback
import app.mvp.Presenter
import app.mvp.View2
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import com.evretra.bls.video.R
import com.evretra.bls.video.seldeno.entity.MessageCommentBean
import com.evretra.bls.video.videodetail.main.entity.CommentEvent
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean
import com.evretra.bls.video.videodetail.videocomment.view.ReplayHolder
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The reply panel of one comment ("action_tag" is its CommentEvent): the comment, its replies,
 * and the bottom bar to reply.
 */
class VideoReplayFragment : Fragment(), View2 {

    /**
     * Created with the fragment, before any view exists; attachView and detachView mark the span
     * in which it may reach the views.
     */
    val presenter = ImpVideoReplayPresenter(this)

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var loadingView: View
    lateinit var commentInput: TextView
    lateinit var sendView: View
    private lateinit var commentText: TextView
    /**
     * The inner adapter reads presenter.commentIndex at bind time and gives inputListener to every
     * row.
     */
    val adapter = ReplyAdapter()

    /** What the comment input and the reply rows report, passed on to the presenter. */
    @JvmField
    val inputListener: CommentImageCallback = object : CommentImageCallback {
        override fun showEditText(editBean: CommentEditBean?, hint: String) {
            presenter.updateCommentInput(editBean, hint)
        }

        override fun sendComment(filePath: String, content: String, editBean: CommentEditBean?) {
            presenter.sendComment(filePath, content, editBean)
        }

        override fun v2pClickCommentImage(url: String, view: View) {
            presenter.v2pClickCommentImage(url, view)
        }

        override fun v2pClickReplay(bean: ReplayBean, commentIndex: Int) {
            presenter.v2pClickReplay(bean, commentIndex)
        }

        override fun v2pClickLike(liked: Boolean, id: String, commentIndex: Int, type: Int, i: Int) {
            presenter.v2pClickLike(liked, id, commentIndex, type, i)
        }

        override fun v2pDeleteComment(id: String, commentIndex: Int, i: Int) {
            presenter.v2pDeleteComment(id, commentIndex, i)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_fragment_replay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        loadingView = view.findViewById(R.id.pb_loading)
        commentInput = view.findViewById(R.id.tv_comment_hint)
        sendView = view.findViewById(R.id.tv_send)
        commentText = view.findViewById(R.id.tv_comment)
        val list: RecyclerView = view.findViewById(R.id.rv_replay)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        view.findViewById<View>(R.id.iv_close).setOnClickListener(CalendarDateClickListener(this, 16))
        commentInput.setOnClickListener(ClickDispatcher4(this, 22))
        sendView.setOnClickListener(ClickDispatcher3(this, 19))
        // The send button starts hidden; onReplySent hides it again after a post.
        sendView.visibility = View.GONE
        refreshLayout.setOnRefreshListener { presenter.initReplayList() }
        refreshLayout.setOnLoadMoreListener {
            // The model raises isLoading when a page request starts and clears it when it ends, so
            // a swipe during a load does nothing and the page is only advanced when a request is
            // issued.
            if (!presenter.isLoading) {
                // The comment's own id is preferred; targetId is used when the panel opened from a
                // notice without a comment bean.
                presenter.replayPage++
                presenter.model.p2mGetReplayList(presenter.replayPage, 20, presenter.comment?.id ?: presenter.targetId)
            }
        }
        // Attached before the first initReplayList, so the model's isAttached checks let the first
        // results through.
        presenter.attachView(this)
        @Suppress("DEPRECATION")
        val arg = arguments?.getSerializable("action_tag")
        // The argument may be either type: a CommentEvent fills comment and index, anything else
        // leaves comment null and index -1.
        val event = arg as? CommentEvent
        // Opened from a reply notice: the panel shows the replies of that comment.
        if (arg is MessageCommentBean) {
            presenter.targetId = arg.commentBodyModel.commentId
            presenter.isReplyOnly = true
        }
        presenter.comment = event?.commentBean
        // -1 when there is no CommentEvent; this is also the comment index every reply row is
        // bound with.
        presenter.commentIndex = event?.index ?: -1
        showComment(presenter.comment)
        presenter.initReplayList()
    }

    override fun onDestroyView() {
        // Detached before the views are torn down; the model's callbacks check
        // presenter.isAttached before touching them.
        presenter.detachView()
        super.onDestroyView()
    }

    private fun showComment(comment: CommentBean?) {
        // Shows "nickname: text", or nothing when the panel opened without a comment bean.
        commentText.text = comment?.let { "${it.commentUser.nickName}: ${it.comment}" } ?: ""
    }

    fun showReplies(list: List<ReplayBean>) {
        loadingView.visibility = View.GONE
        // The list object is kept as given, not copied, and redrawn whole; the model passes
        // presenter.replayList itself.
        adapter.replies = list
        adapter.notifyDataSetChanged()
    }

    /** Clears the bottom bar once a reply was sent. */
    fun onReplySent() {
        // Resets the presenter's edit bean as well as the visible input, so both sides of the bar
        // start empty.
        presenter.commentEditBean = null
        commentInput.text = ""
        sendView.visibility = View.GONE
    }

    fun showToast(message: String?) {
        // Null, empty or blank messages are dropped rather than shown as an empty toast.
        if (!message.isNullOrBlank()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun getPresenter(): Presenter = presenter

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showMessage(msg: String?) = showToast(msg)

    inner class ReplyAdapter : RecyclerView.Adapter<ReplayHolder>() {
        var replies: List<ReplayBean> = emptyList()

        /** The reply row shown as selected; -1 for none. */
        var selectedPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ReplayHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_item_comment_reply, parent, false), inputListener)

        override fun getItemCount() = replies.size

        override fun onBindViewHolder(holder: ReplayHolder, position: Int) {
            holder.bind(replies[position], presenter.commentIndex, position)
            // The selection is set again on every bind, so a rebind after selectedPosition changes
            // updates the highlight; e.g. selectedPosition 2 marks only the third row.
            holder.itemView.isSelected = position == selectedPosition
        }
    }
}
