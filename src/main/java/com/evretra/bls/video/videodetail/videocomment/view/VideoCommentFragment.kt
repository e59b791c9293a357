/*
 * Hosts the video's comment list and the write-comment bar, and is the view that
 * ImpVideoCommentPresenter and its model drive. onViewCreated finds the views, installs the
 * adapter, and wires refresh, load-more, retry and the two bar buttons. It then attaches the
 * presenter and starts the first load, so the lateinit views are set before any answer arrives.
 * onDestroyView detaches the presenter so that late network answers, which check isAttached, leave
 * the discarded views alone.
 */
package com.evretra.bls.video.videodetail.videocomment.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentListCallbacks
import app.mvp.Presenter
import app.mvp.View2
import com.evretra.bls.video.R
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The comments of a video ("action_tag" is the video id): the list with its order switch, and the
 * bottom bar to write a comment.
 */
class VideoCommentFragment : Fragment(), View2 {

    /**
     * The presenter is created with the fragment, so it outlives each view; attachView and
     * detachView bracket the view's life.
     */
    val presenter = ImpVideoCommentPresenter(this)

    /** The presenter, as the bottom bar's send button reaches it. */
    val helper: ImpVideoCommentPresenter get() = presenter

    lateinit var commentAdapter: VideoCommentAdapter
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var commentHintText: TextView
    lateinit var sendCommentView: View
    private lateinit var errorView: View
    private lateinit var loadingView: View

    /**
     * requireActivity throws when the fragment is not attached to an activity, so read this only
     * while it is.
     */
    val hostActivity: Activity get() = requireActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_fragment_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        commentHintText = view.findViewById(R.id.tv_comment_hint)
        sendCommentView = view.findViewById(R.id.tv_send)
        errorView = view.findViewById(R.id.tv_error)
        loadingView = view.findViewById(R.id.pb_loading)
        val list: RecyclerView = view.findViewById(R.id.rv_comment)
        list.layoutManager = LinearLayoutManager(requireContext())
        commentAdapter = VideoCommentAdapter(presenter)
        list.adapter = commentAdapter
        val callbacks = CommentListCallbacks(this)
        refreshLayout.setOnRefreshListener { callbacks.onRefresh() }
        refreshLayout.setOnLoadMoreListener { callbacks.loadMoreComments() }
        errorView.setOnClickListener { callbacks.onReload() }
        commentHintText.setOnClickListener(app.click.ClickDispatcher(this, 23))
        sendCommentView.setOnClickListener(app.click.ClickHandler(this, 24))
        sendCommentView.visibility = View.GONE
        // Attaching comes before loadComments so the first answer passes the isAttached check.
        presenter.attachView(this)
        presenter.loadComments()
    }

    /** Loads the comments again from the first page. */
    fun refreshComments() = presenter.loadComments()

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * The model calls this with View.GONE after a page loads.
     */
    fun setErrorViewVisibility(visibility: Int) {
        errorView.visibility = visibility
    }

    override fun getPresenter(): Presenter = presenter

    override fun showLoading() {
        loadingView.visibility = View.GONE
    }

    override fun hideLoading() {
        loadingView.visibility = View.VISIBLE
    }

    /**
     * Null or blank messages are dropped, so an error without text shows nothing.
     */
    override fun showMessage(msg: String?) {
        if (!msg.isNullOrBlank()) Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
