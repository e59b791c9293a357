/*
 * Runs the comment section of the video detail screen. It loads comment pages for an action tag in
 * a chosen sort order, posts comments and replies with optional images, and sends likes and
 * deletes through ImpVideoCommentModel. Each v2p click method lazily builds a MethodInvoker with
 * its advice and passes its arguments to the matching body method with the long suffix, where the
 * real work is done. The field mode decides which of three draft beans a send uses: bottomEditBean
 * for the bottom bar, or replyEditBean, which prepareReplyTarget swaps with previousEditBean.
 * replayListChange applies CommentEvent updates received over EventBus between attachView and
 * detachView.
 */
package com.evretra.bls.video.videodetail.videocomment.presenter

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.util.AppHelper
import aop.args.AopArgs
import aop.MethodInvoker
import aop.advice2.AppUtils
import app.callback.LanguageUtils
import app.support.AppUtils as CommentVideoAdvice
import advice.FastClickAdviceThree as LoadMoreReplayAdvice
import advice.FastClickAdviceThree as ReplayClickAdvice
import com.evretra.bls.uilib.utils.BlankCheckUtils
import com.evretra.bls.uilib.utils.ImageScaleUtils
import com.evretra.bls.video.R
import com.evretra.bls.video.commentinput.view.CommentInputFragment
import com.evretra.bls.video.videodetail.main.entity.CommentEvent
import com.evretra.bls.video.videodetail.main.entity.OpenReplayListEvent
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentImageBean
import com.evretra.bls.video.videodetail.videocomment.entity.CommentUserBean
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean
import com.evretra.bls.video.videodetail.videocomment.model.ImpVideoCommentModel
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentFragment
import com.evretra.commonlib.utils.BitmapUtils
import com.galvenia.common.fastcheck.BLFastClickLimit
import com.galvenia.common.utils.BitmapUtil
import com.galvenia.common.utils.FileNameUtils
import com.galvenia.common.utils.ResourceUtils
import ct4.common.utils.aspect.CheckLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import advice.FastClickAdviceThree
import java.io.File
import java.util.ArrayList
import logging.Logger
import app.comment.CommentImageCallback
import app.mvp.BasePresenter2
import app.mvp.View2
import navigation.ActivityNavigator
import app.news.NewsUtils
import org.greenrobot.eventbus.ThreadMode
import imageviewer.ImagePreview
import imageviewer.ImageViewer
/**
 * All UI work goes through the constructor fragment view. BasePresenter2 keeps its own separate
 * view reference, which attachView and detachView set and clear.
 */
class ImpVideoCommentPresenter(val view : VideoCommentFragment) : BasePresenter2(view, 0),
    CommentImageCallback {

    /**
     * loadComments resets this to 1 before each request, and onCommentsLoaded decrements it.
     */
    var page = 0
    /**
     * Backing list for the comment adapter. Adapter positions are one higher than indexes here, so
     * comment 0 is shown at position 1. It must be set before replayListChange or the
     * load-more-reply handler run, because both dereference it with !!.
     */
    var comments: ArrayList<CommentBean>? = null
    /**
     * Draft for the bottom comment bar. It is used when mode is MODE_COMMENT and cleared by
     * onCommentSent.
     */
    var bottomEditBean: CommentEditBean? = null
    /**
     * Draft for the reply currently being written. prepareReplyTarget sets its id to the comment
     * or reply being answered.
     */
    var replyEditBean: CommentEditBean? = null
    /**
     * The reply draft that was set aside when the user switched to another target. It is kept so
     * switching back restores its content.
     */
    var previousEditBean: CommentEditBean? = null
    var commentIndex = 0
    /**
     * Null when replying to a top-level comment, and the replied-to user when replying to a reply.
     */
    var replyUser: CommentUserBean? = null

    /**
     * The model is given this presenter at construction.
     */
    val model: ImpVideoCommentModel = ImpVideoCommentModel(this)
    var firstLoad: Boolean = true
    /**
     * -1 means not yet read. loadComments fills it once from the fragment argument "action_tag".
     */
    var actionTag: Int = -1
    /**
     * The sort click handlers compare against this value, while loadComments sends
     * requestedSortType.
     */
    var sortType: Int = SORT_HOT
    var requestedSortType: Int = SORT_HOT
    /**
     * Set while a page request is in flight so that loadComments does not start a second one.
     */
    var loading = false

    /**
     * One of the MODE_ constants. It is passed to the model with each post and picks which draft a
     * send or hint uses.
     */
    var mode: Int = MODE_COMMENT
    /**
     * When true, the reply handlers show a message and stop before opening the input.
     */
    var muted: Boolean = false

    /**
     * Pixel size of the last image decoded by uploadCommentImage. postComment copies it into
     * CommentImageBean.
     */
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var likeType: Int = 0
    var likeCommentIndex: Int = -1

    @Volatile
    var videoCommentSendAop: MethodInvoker? = null

    @Volatile
    var replyAop: MethodInvoker? = null

    @Volatile
    var deleteCommentAop: MethodInvoker? = null

    @Volatile
    var bottomClickAop: MethodInvoker? = null

    @Volatile
    var commentVideoAop: MethodInvoker? = null

    @Volatile
    var sortHotAop: MethodInvoker? = null

    @Volatile
    var sortNewAop: MethodInvoker? = null

    @Volatile
    var loadMoreReplyAop: MethodInvoker? = null

    @Volatile
    var clickCommentImageAop: MethodInvoker? = null

    @Volatile
    var likeAop: MethodInvoker? = null

    override fun attachView(view: View2) {
        (this as BasePresenter2).view = view

        // EventBus throws if the same subscriber registers twice, so the isRegistered check lets
        // attachView be called again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun detachView() {
        // The subscription is dropped before the base view is cleared, so no event handler runs
        // against a missing view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        (this as BasePresenter2).view = null
    }


    /**
     * Delivered on the main thread because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun replayListChange(event: CommentEvent) {
        // Events that arrive while no view is attached are ignored.
        if (!isAttached) {
            return
        }
        val index = event.index
        // Indexes outside comments are ignored. The list itself must be non-null.
        if (index >= 0 && index < comments!!.size) {
            // A null commentBean means the comment was removed. Otherwise the bean replaces the
            // entry in place. For example, index 2 is removed from the list and reported to the
            // adapter at position 3.
            if (event.commentBean == null) {
                comments!!.removeAt(index)
                view.commentAdapter.notifyItemRemoved(index + 1)
                view.commentAdapter.notifyDataSetChanged()
            } else {
                comments!![index] = event.commentBean
                // The empty payload asks the adapter for a partial rebind of that one row.
                view.commentAdapter.notifyItemChanged(index + 1, "")
            }
        }
    }

    /**
     * In MODE_COMMENT the hint text is copied into the bottom bar and decides whether the send
     * view shows. In the reply modes only the reply draft is stored.
     */
    override fun showEditText(editBean: CommentEditBean?, hint: String) {
        if (mode == MODE_COMMENT) {
            bottomEditBean = editBean
            view.commentHintText.setText(hint)
            // A blank hint clears the bar back to the default placeholder and hides the send view.
            if (BlankCheckUtils.isBlank(hint)) {
                view.commentHintText.setText("")
                view.commentHintText.hint = view.resources.getString(R.string.video_comment_hint)
                view.sendCommentView.visibility = View.GONE
            } else {
                view.commentHintText.setCompoundDrawables(null, null, null, null)
                view.sendCommentView.visibility = View.VISIBLE
            }
        } else {
            replyEditBean = editBean
        }
    }

    /**
     * A non-empty filePath takes the image upload route, and content is not checked on that route.
     * Without an image, empty content gives the empty-comment message instead of a post.
     */
    override fun sendComment(filePath: String, content: String, editBean: CommentEditBean?) {
        if (filePath.isNotEmpty()) {
            uploadCommentImage(editBean, filePath)
        } else {
            if (content.isEmpty()) {
                val message = ResourceUtils.getString3(R.string.video_comment_empty)
                view.showMessage(message)
            } else {
                postComment("", "", editBean)
            }
        }
    }

    /**
     * Makes two local copies of the picked image, a scaled one and a compressed full one, and
     * hands both paths to the model only if both saves succeed. Each failure route calls
     * view.showLoading and returns.
     */
    fun uploadCommentImage(editBean: CommentEditBean?, filePath: String) {
        view.hideLoading()
        // A file that cannot be decoded gives null here and ends the upload.
        val bmp = BitmapFactory.decodeFile(File(filePath).absolutePath) ?: run {
            view.showLoading()
            return
        }
        // The size of the original bitmap is kept, not the scaled one, for the later
        // CommentImageBean.
        imageWidth = bmp.width
        imageHeight = bmp.height
        val bmpNew = ImageScaleUtils.scaleBitmap(bmp)
        // The file name is the current time in milliseconds plus the source extension, in an
        // uploadScale folder under the app cache.
        val outputPathSmall = AppUtils.getApplication().cacheDir.absolutePath + "/uploadScale" + "/" + System.currentTimeMillis() + "." + FileNameUtils.getFileExtension(filePath)
        val result1 = BitmapUtil.saveBitmap(bmpNew, outputPathSmall)
        if (bmpNew != null) {
            Logger.e("裁剪后小图的宽高 = ", "w = " + bmpNew.width + ", h = " + bmpNew.height)
        }
        // The full image is decoded again from the path. When that decode returns null, null is
        // passed on to saveBitmap.
        val bmpSource = ImageScaleUtils.decodeBitmap(filePath)
        val bmpCompressed = if (bmpSource != null) {
            BitmapUtils.uploadCompressImage(bmpSource, 700.toFloat(), 2097152)
        } else {
            bmpSource
        }
        // Local path of the compressed full-size image
        val outputPath = AppUtils.getApplication().cacheDir.absolutePath + "/upload" + "/" + System.currentTimeMillis() + "." + FileNameUtils.getFileExtension(filePath)

        // The compressed save runs first. The scaled result saved earlier is then checked, so both
        // files must exist before p2mUploadImage.
        if (BitmapUtil.saveBitmap(bmpCompressed, outputPath) && result1) {
            model.p2mUploadImage(outputPath, editBean, outputPathSmall)
        } else {
            view.showLoading()
        }
    }

    /**
     * Empty url and smallUrl produce a text-only post. The editBean argument is replaced by the
     * local value chosen below.
     */
    fun postComment(url: String?, smallUrl: String?, editBean: CommentEditBean?) {
        // In MODE_COMMENT the passed bean is used only while the activity's input container is
        // visible. Otherwise the bottom bar draft is sent. Reply modes always use the passed bean.
        val editBean: CommentEditBean? = if (mode == MODE_COMMENT) {
            val activity: VideoDetailActivity? = view.activity as VideoDetailActivity?
            if (activity != null && activity.inputContainer.visibility == View.VISIBLE) {
                editBean
            } else {
                bottomEditBean
            }
        } else {
            editBean
        }

        // With no draft bean nothing is posted and the view is left untouched.
        if (editBean != null) {
            view.hideLoading()
            val image =
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(smallUrl)) {
                    CommentImageBean().apply {
                        imageUrl = url
                        smallImageUrl = smallUrl
                        width = imageWidth
                        height = imageHeight
                    }
                } else null
            model.p2mPostComment(mode, editBean.id, editBean.context, image)
        }
    }

    /**
     * In MODE_COMMENT the generic hint is used and nickname is ignored. In reply modes the
     * nickname is put into the dialog hint format.
     */
    fun showReplyHint(editBean: CommentEditBean?, nickname: String) {
        val hint =
            if (mode == MODE_COMMENT)
                view.hostActivity.resources.getString(R.string.video_comment_hint)
            else
                String.format(view.hostActivity.resources.getString(R.string.video_comment_dialog_hint), nickname)

        // Without a VideoDetailActivity host the input is not opened.
        val activity: VideoDetailActivity = view.activity as VideoDetailActivity? ?: return
        activity.showCommentInput(editBean, hint, view.presenter)
    }

    /**
     * Clears only the draft for the current mode. It resets the shared input fragment (text,
     * cached content, send state) and hides the input before showing the success message.
     */
    fun onCommentSent() {
        if (mode == MODE_COMMENT) {
            bottomEditBean = null
            view.commentHintText.setText("")
            view.commentHintText.hint = view.resources.getString(R.string.video_comment_hint)
            view.sendCommentView.visibility = View.GONE
        } else {
            replyEditBean = null
        }
        val activity: VideoDetailActivity? = view.activity as VideoDetailActivity?
        if (activity != null) {
            val commentInputFragment: CommentInputFragment? = activity.commentInputFragment
            if (commentInputFragment != null) {
                commentInputFragment.inputEditText.setText("")
                commentInputFragment.cachedContent = ""
                commentInputFragment.refreshSendState(true)
                activity.hideCommentInput()
                activity.inputContainer.visibility = View.GONE
            }
        }
        val message = ResourceUtils.getString3(R.string.video_comment_send_success)
        view.showMessage(message)
    }

    fun onCommentsLoaded(message: String?, hasMore: Boolean) {
        // loading is cleared before the attach check. If the order were reversed, a detached
        // return would leave loading true and block every later loadComments.
        loading = false
        if (!isAttached) {
            return
        }
        page--
        if (firstLoad) {
            view.setErrorViewVisibility(View.GONE)
            view.refreshLayout.setEnableLoadMore(hasMore)
        } else {
            view.setErrorViewVisibility(View.VISIBLE)
            view.refreshLayout.finishRefresh()
            view.refreshLayout.finishLoadMore()
            view.showMessage(message)
        }
    }

    fun loadComments() {
        // Every call restarts from page 1, including the calls made by sort switches.
        page = 1
        // arguments must be non-null the first time through, because it is read with !!.
        if (actionTag == -1) actionTag = view.arguments!!.getInt("action_tag")

        // A call made during an in-flight request returns here, after page has already been reset
        // to 1.
        if (loading) return

        loading = true

        model.p2mGetComment(requestedSortType, actionTag, page, PAGE_SIZE)
    }

    fun onLoadError(message: String?) {
        if (!isAttached) {
            return
        }
        view.showLoading()
        view.showMessage(message)
    }

    /**
     * Switches the reply draft to target id while keeping one earlier draft. For example, after
     * replying to A and then choosing B, previousEditBean holds A's draft and replyEditBean is a
     * new bean for B. Choosing A again swaps them, so A's text comes back and B's draft is kept.
     * Choosing the current target keeps the draft as it is.
     */
    fun prepareReplyTarget(position: Int, id: String) {
        commentIndex = position
        if (replyEditBean == null) {
            replyEditBean = CommentEditBean()
        }
        if (previousEditBean == null) {
            previousEditBean = CommentEditBean()
        }
        if (id == previousEditBean!!.id) {
            val temp = previousEditBean
            previousEditBean = replyEditBean
            replyEditBean = temp
        } else if (id != replyEditBean!!.id) {
            previousEditBean = replyEditBean
            replyEditBean = CommentEditBean()
        }
        replyEditBean!!.id = id
    }

    @BLFastClickLimit
    @CheckLogin
    override fun v2pClickBottomSendComment() {
        // The same lazy setup is used in every click method: build the invoker once with the body
        // method name, parameter types and names, and one advice, then pass the call's arguments
        // to proceed.
        bottomClickAop?:let {
            synchronized(this) {
                bottomClickAop?:let {
                    bottomClickAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke93bf9ae3495fd54aec75bba8fac16d43",
                        ImpVideoCommentPresenter::class.java,"v2pClickBottomSendComment","v2pClickBottomSendComment\$\$3aa3203383e93b02befa939ec3b824af\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf()
                        parameterName= arrayOf()
                        result= Void.TYPE
                        addAdvice(FastClickAdviceThree(3))
                    }
                }
            }
        }
        bottomClickAop?.proceed(null)
    }

    fun `v2pClickBottomSendComment$$3aa3203383e93b02befa939ec3b824af$$AndroidAOP`() {
        mode = MODE_COMMENT
        // An image in the bottom draft is uploaded and the method returns. The upload is followed
        // by a post only through the model's handling.
        val filePath: String? = bottomEditBean?.imagePath
        filePath?.takeIf { it.isNotEmpty() }?.let {
            uploadCommentImage(bottomEditBean, it)
            return
        }

        // A text-only send needs a non-empty context in the bottom draft.
        if (bottomEditBean != null && bottomEditBean!!.context.isNotEmpty()) {
            postComment("", "", bottomEditBean)
        } else {
            val message = ResourceUtils.getString3(R.string.video_comment_empty)
            view.showMessage(message)
        }
    }

    @BLFastClickLimit
    override fun v2pClickCommentImage(url: String, view: View) {
        clickCommentImageAop?:let {
            synchronized(this) {
                clickCommentImageAop?:let {
                    clickCommentImageAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke6ef4b8e1d2323da498d875d26281c9bc",
                        ImpVideoCommentPresenter::class.java,"v2pClickCommentImage","v2pClickCommentImage\$\$dabae4223f0730efc687741bb84096f7\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf(String::class.java, View::class.java)
                        parameterName= arrayOf("url","view")
                        result= Void.TYPE
                        addAdvice(LanguageUtils(1))
                    }
                }
            }
        }
        clickCommentImageAop?.proceed(arrayOf(url, view))
    }

    /**
     * The view parameter hides the presenter's view, so the host activity is reached through
     * this.view. The clicked view must be an ImageView, because the cast below is unchecked.
     */
    fun `v2pClickCommentImage$$dabae4223f0730efc687741bb84096f7$$AndroidAOP`(url: String, view: View) {
        val activity = this.view.hostActivity
        ImageViewer.getInstance().builder(activity).apply {
            imageView = (view as ImageView)
            // The single-URL list is assigned before the add, which still works because the
            // builder holds the same list object.
            val list = ArrayList<String>()
            urls = list
            list.add(url)
        }.build().let {
            with(ImagePreview.from(activity)) {
                setConfig(it)
                start()
            }
        }
    }

    @BLFastClickLimit
    override fun v2pClickCommentList(commentBean: CommentBean, index: Int) {
        videoCommentSendAop?:let {
            synchronized(this) {
                videoCommentSendAop?:let {
                    videoCommentSendAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke383ee1b4a4c47ce12aec193f8e759832",
                        ImpVideoCommentPresenter::class.java,"v2pClickCommentList","v2pClickCommentList\$\$eee0c95f625cabc2de8410b6bd8f15f4\$\$AndroidAOP",this).apply {
                            params= arrayOf()
                            parameterType = arrayOf(CommentBean::class.java, Int::class.java)
                            parameterName= arrayOf("commentBean","index")
                            result= Void.TYPE
                            addAdvice(NewsUtils)
                        }
                }
            }
        }
        val aopFlag = AopArgs.flag
        videoCommentSendAop?.proceed(arrayOf(commentBean, index))
    }

    /**
     * Starts a reply to a top-level comment. replyUser is cleared because the target is the
     * comment itself, not a nested reply.
     */
    fun `v2pClickCommentList$$eee0c95f625cabc2de8410b6bd8f15f4$$AndroidAOP`(bean: CommentBean, position: Int) {
        if (muted) {
            val message = ResourceUtils.getString3(R.string.video_shut_up)
            view.showMessage(message)
            return
        }

        mode = MODE_REPLY
        prepareReplyTarget(position, bean.id)
        replyUser = null

        showReplyHint(replyEditBean, bean.commentUser.nickName)
    }

    @BLFastClickLimit
    override fun v2pClickCommentVideo() {
        commentVideoAop?:let {
            synchronized(this) {
                commentVideoAop?:let {
                    commentVideoAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke00a14e985981e48b8e6090ab5f690896",
                        ImpVideoCommentPresenter::class.java,"v2pClickCommentVideo","v2pClickCommentVideo\$\$3aa3203383e93b02befa939ec3b824af\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf()
                        parameterName= arrayOf()
                        result= Void.TYPE
                        addAdvice(CommentVideoAdvice(0))
                    }
                }
            }
        }
        commentVideoAop?.proceed(null)
    }

    /**
     * Opens the input for a new top-level comment. The first call creates the bottom draft from
     * actionTag, and later calls reuse it with its text.
     */
    fun `v2pClickCommentVideo$$3aa3203383e93b02befa939ec3b824af$$AndroidAOP`() {
        mode = MODE_COMMENT

        if (bottomEditBean == null) {
            bottomEditBean = CommentEditBean(actionTag.toString())
        }
        // The hint string is passed in the nickname slot, but showReplyHint ignores the nickname
        // in MODE_COMMENT.
        showReplyHint(bottomEditBean, view.hostActivity.resources.getString(R.string.video_comment_hint))
    }

    @CheckLogin
    override fun v2pClickLike(liked: Boolean, id: String, commentIndex: Int, type: Int, i: Int) {
        likeAop?:let {
            synchronized(this) {
                likeAop?:let {
                    likeAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke5cf2524c51cdcd442a59792ec2980dfc",
                        ImpVideoCommentPresenter::class.java,"v2pClickLike","v2pClickLike\$\$75b3195088919591d16fac0b29827e04\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf(Boolean::class.java, String::class.java, Int::class.java, Int::class.java, Int::class.java)
                        parameterName= arrayOf("liked","id","commentIndex","type","i")
                        result= Void.TYPE
                        addAdvice(FastClickAdviceThree(1))
                    }
                }
            }
        }
        val aopFlag = AopArgs.flag
        likeAop?.proceed(arrayOf(liked, id, commentIndex, type, i))
    }

    /**
     * The commentIndex parameter hides the field, so this.commentIndex is used to store it.
     * likeType, i and the index are saved on the presenter before the model request.
     */
    fun `v2pClickLike$$75b3195088919591d16fac0b29827e04$$AndroidAOP`(liked: Boolean, id: String, commentIndex: Int, type: Int, i: Int) {
        likeType = type
        likeCommentIndex = i
        this.commentIndex = commentIndex
        view.hideLoading()
        model.p2mPostLike(liked, id, type)
    }

    @BLFastClickLimit
    override fun v2pClickLoadingMoreReplay(commentIndex: Int) {
        loadMoreReplyAop?:let {
            synchronized(this) {
                loadMoreReplyAop?:let {
                    loadMoreReplyAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke3594cb6910f634229dddf14a09fe5a1b",
                        ImpVideoCommentPresenter::class.java,"v2pClickLoadingMoreReplay","v2pClickLoadingMoreReplay\$\$e33e62255726d8087fb825cc4bbb2b54\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf(Int::class.java)
                        parameterName= arrayOf("commentIndex")
                        result= Void.TYPE
                        addAdvice(LoadMoreReplayAdvice(0))
                    }
                }
            }
        }
        val aopFlag = AopArgs.flag
        loadMoreReplyAop?.proceed(arrayOf(commentIndex))
    }

    fun `v2pClickLoadingMoreReplay$$e33e62255726d8087fb825cc4bbb2b54$$AndroidAOP`(commentIndex: Int) {
        // index must be inside comments. The CommentEvent posted here has the same type that
        // replayListChange consumes.
        val event = CommentEvent(commentIndex, comments!![commentIndex])
        EventBus.getDefault().post(OpenReplayListEvent(event, false))
    }

    @BLFastClickLimit
    override fun v2pClickReplay(bean: ReplayBean, commentIndex: Int) {
        replyAop?:let {
            synchronized(this) {
                replyAop?:let {
                    replyAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke669a3485364b8cd74da5cf93a10de3f2",
                        ImpVideoCommentPresenter::class.java,"v2pClickReplay","v2pClickReplay\$\$a3b5b110a44cf16a5d595a0a3aae1fde\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf(ReplayBean::class.java, Int::class.java)
                        parameterName= arrayOf("bean","commentIndex")
                        result= Void.TYPE
                        addAdvice(ReplayClickAdvice(0))
                    }
                }
            }
        }
        val aopFlag = AopArgs.flag
        replyAop?.proceed(arrayOf(bean, commentIndex))
    }

    /**
     * Like the comment-list reply, except mode is MODE_NEXT_REPLY and replyUser keeps the author
     * of the clicked reply.
     */
    fun `v2pClickReplay$$a3b5b110a44cf16a5d595a0a3aae1fde$$AndroidAOP`(bean: ReplayBean, position: Int) {
        if (muted) {
            val message = ResourceUtils.getString3(R.string.video_shut_up)
            view.showMessage(message)
            return
        }

        mode = MODE_NEXT_REPLY
        prepareReplyTarget(position, bean.id)
        replyUser = bean.commentUser

        showReplyHint(replyEditBean, bean.commentUser.nickName)
    }

    @BLFastClickLimit
    override fun v2pClickSortHot() {
        sortHotAop?:let {
            synchronized(this) {
                sortHotAop?:let {
                    sortHotAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke2b43a94ade8111ff00b6ad26b9314e1e",
                        ImpVideoCommentPresenter::class.java,"v2pClickSortHot","v2pClickSortHot\$\$3aa3203383e93b02befa939ec3b824af\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf()
                        parameterName= arrayOf()
                        result= Void.TYPE
                        addAdvice(ActivityNavigator(2))
                    }
                }
            }
        }
        sortHotAop?.proceed(null)
    }

    fun `v2pClickSortHot$$3aa3203383e93b02befa939ec3b824af$$AndroidAOP`() {
        // Clicking the sort that sortType already holds does nothing. Otherwise the requested sort
        // is set and paging is reset before reloading from page 1.
        if (sortType == SORT_HOT) {
            return
        }
        requestedSortType = SORT_HOT
        view.refreshLayout.resetNoMoreData()
        view.presenter.loadComments()
    }

    @BLFastClickLimit
    override fun v2pClickSortNew() {
        sortNewAop?:let {
            synchronized(this) {
                sortNewAop?:let {
                    sortNewAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invokea3b6fa56474983fff4d1154ab4ada9a8",
                        ImpVideoCommentPresenter::class.java,"v2pClickSortNew","v2pClickSortNew\$\$3aa3203383e93b02befa939ec3b824af\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf()
                        parameterName= arrayOf()
                        result= Void.TYPE
                        addAdvice(FastClickAdviceThree(1))
                    }
                }
            }
        }
        sortNewAop?.proceed(null)
    }

    fun `v2pClickSortNew$$3aa3203383e93b02befa939ec3b824af$$AndroidAOP`() {
        if (sortType == SORT_NEW) {
            return
        }
        requestedSortType = SORT_NEW
        view.refreshLayout.resetNoMoreData()
        view.presenter.loadComments()
    }

    @CheckLogin
    override fun v2pDeleteComment(id: String, commentIndex: Int, i: Int) {
        deleteCommentAop?:let {
            synchronized(this) {
                deleteCommentAop?:let {
                    deleteCommentAop = MethodInvoker("com_evretra_bls_video_videodetail_videocomment_presenter_ImpVideoCommentPresenter\$Invoke0d181955222fe18a8ccefa7e390b176b",
                        ImpVideoCommentPresenter::class.java,"v2pDeleteComment","v2pDeleteComment\$\$e109488b684ed930daf710ec1d9ecd96\$\$AndroidAOP",this).apply {
                        params= arrayOf()
                        parameterType = arrayOf(String::class.java, Int::class.java, Int::class.java)
                        parameterName= arrayOf("id","commentIndex","i")
                        result= Void.TYPE
                        addAdvice(AppHelper(1))
                    }
                }
            }
        }
        val aopFlag = AopArgs.flag
        deleteCommentAop?.proceed(arrayOf(id, commentIndex, i))
    }

    /**
     * view.hideLoading is called before the delete request, and the model gets the id together
     * with both index arguments.
     */
    fun `v2pDeleteComment$$e109488b684ed930daf710ec1d9ecd96$$AndroidAOP`(id: String, commentIndex: Int, i: Int) {
        view.hideLoading()
        model.p2mDeleteComment(id, commentIndex, i)
    }

    companion object {
        /**
         * Mode values are sent to p2mPostComment unchanged, so they must keep these numbers.
         */
        private const val MODE_COMMENT = 1
        private const val MODE_REPLY = 2
        private const val MODE_NEXT_REPLY = 3

        const val SORT_HOT = 1
        const val SORT_NEW = 2

        /**
         * Number of comments asked for per page request.
         */
        private const val PAGE_SIZE = 20
    }
}
