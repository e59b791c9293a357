/*
 * Shows a news item's comments in a dialog, with a reply panel that slides over the list and a
 * child editor fragment for writing. onViewCreated reads the news id from the arguments and wires
 * the comment and reply lists to their adapters and listeners. It then asks the presenter's model
 * for page 1 of comments. The back key works in order: it closes an open editor first, then hides
 * the reply panel, then dismisses the dialog. setReplyVisible keeps showingReply in step with the
 * panel, and alive stops posted animation frames from touching views after onDestroyView.
 */
package com.evretra.bls.market.detail.comment.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.evretra.bls.market.detail.comment.adapter.CommentAdapter
import com.evretra.bls.market.detail.comment.adapter.ReplyAdapter
import com.evretra.bls.market.detail.comment.model.ImpCommentModel
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.MarketDialogCommentBinding
import com.evretra.bls.uilib.R as uiR
import com.evretra.bls.uilib.base.BaseDialogFragment
import ct4.common.utils.aspect.CheckLogin
import app.mvp.Presenter
import com.evretra.bls.market.detail.comment.presenter.CommentPresenter

class AllCommentFragment : BaseDialogFragment(), DialogInterface.OnKeyListener {

    /**
     * Id of the news item whose comments are listed. onViewCreated fills it from the "action_id"
     * argument, and requestCommentList copies it into the presenter.
     */
    var newsId = ""

    /**
     * Comment whose replies belong in the reply panel. requestCommentDetail uses it, and the reply
     * bar targets it when it opens a type 2 editor.
     */
    var commentId = ""

    lateinit var binding: MarketDialogCommentBinding

    /**
     * Built with this fragment at construction, so it exists before any view; init then fills in
     * its view, model and paging fields.
     */
    val presenter = CommentPresenter(this)

    /**
     * onKey reads this to decide whether back hides the reply panel or closes the dialog; it
     * changes as soon as setReplyVisible is called, not when the animation ends.
     */
    var showingReply = false

    /** Set when the list is to load again the next time ViewRunnable(this, 2) runs. */
    var needReload = false

    /**
     * Cleared in onDestroyView so panel updates that setReplyVisible has already posted do nothing
     * once the view is gone.
     */
    private var alive = true

    /**
     * Resets the presenter's ids to empty and both page counters to 1 before any request is made.
     */
    init {
        presenter.view = this
        presenter.model = ImpCommentModel(presenter)
        presenter.newsId = ""
        presenter.page = 1
        presenter.commentId = ""
        presenter.commentPage = 1
    }

    /**
     * Always restarts at page 1 of the current newsId; nothing is returned here, since the model
     * was built with the presenter in init.
     */
    fun requestCommentList() {
        presenter.newsId = newsId
        presenter.page = 1
        presenter.model.p2mGetCommentList(presenter.newsId, presenter.page)
    }

    /**
     * Same pattern as requestCommentList: copies commentId into the presenter and loads its first
     * page of replies.
     */
    fun requestCommentDetail() {
        presenter.commentId = commentId
        presenter.commentPage = 1
        presenter.model.p2mGetCommentDetail(presenter.commentId, presenter.commentPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        alive = false
    }

    override fun getPresenter(): Presenter? {
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.market_dialog_comment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a frameless style with the ui library's no-title theme; it is set in onCreate so it
        // applies before the dialog is created.
        setStyle(STYLE_NO_FRAME, uiR.style.NoTitleDialogNoFloat)
    }

    override fun onStart() {
        super.onStart()
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for the
        // editor.
        dialog?.window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        dialog?.setOnKeyListener(this)
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        // Acts only on the back key's down event; every other key event returns false and falls
        // through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {

            // An open EditCommentFragment takes priority: back closes only the editor and leaves
            // the reply panel and dialog as they are.
            for (fr in childFragmentManager.fragments) {
                if (fr is EditCommentFragment) {
                    dismissEditComment();
                    return true
                }
            }
            if (showingReply) {
                setReplyVisible(false)
            } else {
                dismiss()
            }
            return true
        }
        return false
    }

    /**
     * To show, the panel is made visible and sized to clComment's height, then its top margin runs
     * from that height down to 0 over 500 ms, so it slides up over the list. To hide, the margin
     * runs from 0 up to the height, and the panel becomes GONE at the end. For example, with
     * clComment 1200 px tall, showing animates topMargin 1200 → 0.
     */
    fun setReplyVisible(show: Boolean) {
        showingReply = show
        if (show) {
            binding.clAllReply.visibility = View.VISIBLE
            val param = binding.clAllReply.layoutParams as ConstraintLayout.LayoutParams
            param.height = binding.clComment.height
            binding.clAllReply.layoutParams = param
        }
        val height = binding.clComment.height
        val animator = if (show) {
            ValueAnimator.ofInt(height, 0)
        } else {
            ValueAnimator.ofInt(0, height)
        }

        animator.interpolator = LinearInterpolator()
        animator.duration = 500
        // Slides the reply panel by moving its top margin with the animated value
        animator.addUpdateListener {
            // Each value is applied through a post on the panel, and the alive check skips frames
            // that run after the view has been destroyed.
            binding.clAllReply.post {
                if (alive) {
                    val margin = binding.clAllReply.layoutParams as ConstraintLayout.LayoutParams
                    margin.topMargin = it.animatedValue as Int
                    binding.clAllReply.layoutParams = margin
                }
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only hiding removes the panel; after showing, it stays visible at margin 0.
                if (!show) {
                    binding.clAllReply.visibility = View.GONE
                }
            }
        })
        animator.start()
    }

    /**
     * Removes the editor by the tag buildEditComment gave it. After 200 ms it redraws the comment
     * list, skipping the redraw while the RecyclerView is computing layout, because
     * notifyDataSetChanged is not allowed then.
     */
    fun dismissEditComment() {
        val fragment = childFragmentManager.findFragmentByTag("EditCommentFragment")
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }
        binding.lvList.postDelayed(Runnable {
            (binding.lvList.getAdapter() as CommentAdapter).let {
                if (!binding.lvList.recyclerView.isComputingLayout) {
                    it.notifyDataSetChanged()
                }
            }
        }, 200)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from a fresh inflater on the context and not attached to container; the dialog
        // supplies the parent.
        binding = MarketDialogCommentBinding.inflate(android.view.LayoutInflater.from(context))
        return binding.root
    }

    companion object {
        /** Opens the editor for a comment (type 1), a reply to a comment (2) or to a reply (3). */
        fun openEditComment(fragment: AllCommentFragment, type: Int, postId: String) {
            fragment.buildEditComment(type, postId)
        }
    }

    @CheckLogin
    fun buildEditComment(type: Int, postId: String) {
        val frag = EditCommentFragment()
        val bundle = Bundle()
        bundle.putInt("action_type", type)
        bundle.putString("action_id", postId)
        frag.arguments = bundle
        frag.allCommentFragment = this
        childFragmentManager.beginTransaction().add(R.id.fl_edit, frag, "EditCommentFragment")
                .commit()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, nothing is wired and no list is requested.
        val bundle = arguments ?: return
        // If "action_id" is missing, newsId is left empty.
        newsId = bundle.getString("action_id", "")

        binding.run {
            ivTop.setOnClickListener {
                // Both the top icon and the comment bar open a type 1 editor aimed at the news
                // item.
                buildEditComment(1, newsId)
            }
            ivClose.setOnClickListener {
                dismiss()
            }
            tvComment.run {
                gravity = Gravity.CENTER_VERTICAL
                setOnClickListener {
                    buildEditComment(1, newsId)
                }
            }
            lvList.run {
                init(this@AllCommentFragment.context)
                setLayoutManager(LinearLayoutManager(this@AllCommentFragment.context))
                setListener(CommentRefreshListener(this@AllCommentFragment))
                // The adapter is attached only when the fragment has a context.
                this@AllCommentFragment.context?.let {
                    val commentAdapter = CommentAdapter()
                    commentAdapter.context = it
                    commentAdapter.callback = CommentFragmentHolder(this@AllCommentFragment)
                    setAdapter(commentAdapter)
                }
            }
            ivReplyClose.setOnClickListener {
                setReplyVisible(false)
            }
            tvReply.run {
                gravity = Gravity.CENTER_VERTICAL
                setOnClickListener {
                    // The reply bar opens a type 2 editor for the comment whose replies are shown.
                    buildEditComment(2, commentId)
                }
            }
            lvReplyList.run {
                init(this@AllCommentFragment.context)
                setLayoutManager(LinearLayoutManager(this@AllCommentFragment.context))
                setListener(CommentListCallbacks(this@AllCommentFragment, 0))
                this@AllCommentFragment.context?.let {
                    val replyAdapter = ReplyAdapter()
                    replyAdapter.context = it
                    replyAdapter.callback = ReplyItemListener(this@AllCommentFragment, 0)
                    setAdapter(replyAdapter)
                }
            }
        }
        // The first page of comments is requested once the views are wired; replies load only
        // through requestCommentDetail.
        requestCommentList()
    }


}
