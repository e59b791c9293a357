/*
 * Runs the detail page for one video: it reads a video id from the launching intent, has the
 * presenter load the detail, and on arrival builds the player, the summary and comment fragments,
 * and starts playback. Playback is tracked by a few flags (errorShown, completeShown, isTrial,
 * mobileDataAllowed, forceReload) plus the integer playerUiStatus, which updatePlayerUi turns into
 * at most one visible overlay. A Handler subclass shows or hides the controls through message
 * codes, and a Runnable that reposts itself refreshes the progress bar every second and enforces
 * the trial limit. initPlayerView has to run before the playback methods, since it assigns
 * gestureController and registers all player, network and audio listeners.
 */
package com.evretra.bls.video.videodetail.main.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import com.evretra.bls.uilib.ad.core.AdManager
import com.evretra.bls.uilib.ad.widget.AdModel
import com.evretra.bls.uilib.ad.widget.AdVideoView
import com.evretra.bls.uilib.base.BaseActivity
import com.evretra.bls.uilib.chat.customattachment.CommonShareBean
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.SpanUtils
import app.thread.ThreadUtils
import com.evretra.bls.uilib.utils.net.NetworkChange
import com.evretra.bls.uilib.widget.BlsVideoController
import com.evretra.bls.uilib.widget.TitleBar
import com.evretra.bls.uilib.widget.share.ShareBean
import com.evretra.bls.uilib.widget.statelayout.StateLayout
import com.evretra.bls.video.R
import com.evretra.bls.video.commentinput.view.CommentInputFragment
import com.evretra.bls.video.seldeno.entity.MessageCommentBean
import com.evretra.bls.video.videodetail.main.presenter.ImpVideoDetailPresenter
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean
import com.evretra.bls.video.videodetail.videoreplay.view.VideoReplayFragment
import com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment
import com.evretra.bls.video.videolist.main.entity.VideoDetailBean
import com.evretra.bls.video.widget.VideoGroup
import com.evretra.commonlib.utils.ScreenUtil
import com.evretra.video.BLVideoView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.galvenia.common.fastcheck.BLFastClickLimit
import com.galvenia.common.utils.NetworkUtils
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.Route
import app.ui.click.ClickDispatcher2
import com.evretra.bls.uilib.ad.widget.AdView
import app.ad.HostActivity
import app.callback.ActionHandler
import app.callback.AudioFocusListener
import app.callback.ClickDispatcher
import app.callback.CompatUtils
import app.callback.DisplayCutoutHelper
import app.callback.EventRelay
import app.callback.ItemCallbackRouter
import app.callback.ListenerRouter
import app.callback.NetworkChangeListener
import app.callback.NoisyReceiver
import app.callback.PageCallbacks
import app.callback.SwitchTouchListener
import app.callback.VideoGestureListener
import app.click.ClickHandler
import app.click.DispatchingClickListener
import app.audio.playback.AudioFocusManager
import app.comment.CommentImageCallback
import config.AppConfigHolder
import app.contract.AdListener
import format.TimeFormatter
import logging.Logger
import ct4.common.user.UserSession
import app.mvp.Presenter
import app.share.ShareUtils

/**
 * 视频详情页
 */
@Route(key = "VIDEO_DETAIL_ACTIVITY", type = 0)
class VideoDetailActivity : BaseActivity(), AdListener, HostActivity {

    /**
     * Built together with the activity. handleIntent fills in its video id and flags, and
     * UiHandler and clickShare both check isAttached before using it.
     */
    @JvmField
    val presenter: ImpVideoDetailPresenter = ImpVideoDetailPresenter(this)

    /**
     * The state constants are the only values playerUiStatus takes; updatePlayerUi maps each one
     * to a single overlay.
     */
    companion object {

        /**
         * 初始页面状态
         *
         */
        const val INITIAL_STATE = 0

        /**
         * 播放器界面状态
         *
         */
        const val REPLAY_PLAYER_ERROR_STATE = 1
        const val REPLAY_PLAYER_COMPLETE_STATE = 2
        const val REPLAY_PLAYER_WIFI_PLAY_STATE = 3
        const val REPLAY_PLAYER_TRIAL_FINISH_STATE = 4
        // State 5 makes updatePlayerUi show loadingLayout; showLoading sets it.
        const val REPLAY_PLAYER_LOADING_FINISH_STATE = 5


        /**
         * 启动视频详情页面的方法
         *
         * @param activity activity
         * @param videoId  视频id
         */
        @JvmStatic
        fun launch(activity: Activity, videoId: Int) {
            // The id goes under "action_tag", which handleIntent reads back with a default of -1,
            // so an id of -1 loads nothing.
            val intent = Intent(activity, VideoDetailActivity::class.java)
            intent.putExtra("action_tag", videoId)
            activity.startActivity(intent)
        }

    }

    /**
     * Built in onCreate from the action bar frame, not in bindViews; initPlayerView hides its root
     * and restoreStatusBar shows it again.
     */
    lateinit var titleBar: TitleBar
    lateinit var stateContainer: ConstraintLayout
    lateinit var replayContainer: FrameLayout
    /**
     * Built in onCreate around stateContainer. It shows the loading state until initPlayerView
     * switches it to content.
     */
    lateinit var stateLayout: StateLayout
    lateinit var inputContainer: FrameLayout
    lateinit var gestureLayout: FrameLayout
    lateinit var adVideoView: AdVideoView
    lateinit var netFlowLayout: FrameLayout
    /**
     * Nullable, so showError returns early when this view is absent instead of throwing.
     */
    var errorStateLayout: FrameLayout? = null
    lateinit var completeStateLayout: FrameLayout
    lateinit var trialFinishLayout: FrameLayout
    lateinit var videoGroup: VideoGroup

    //横竖屏切换，播放页面控件
    var mediaController: BlsVideoController? = null

    //暂时用来显示视频当前帧的临时图片
    lateinit var tempFrameView: ImageView

    //播放器
    @JvmField
    var videoView: BLVideoView? = null
    var tempCoverLayout: ConstraintLayout? = null

    var loadingLayout: FrameLayout? = null
    /**
     * Registered for becoming-noisy broadcasts in initPlayerView; onDestroy unregisters it only
     * when it was created.
     */
    var audioNoisyReceiver: NoisyReceiver? = null
    lateinit var currentTimeText: TextView
    lateinit var durationProgressBar: ProgressBar
    lateinit var durationTipImage: ImageView
    lateinit var wifiPlayText: TextView
    lateinit var bottomBarShape: ImageView
    lateinit var topBarShape: ImageView
    var playerHeadLayout: ConstraintLayout? = null
    lateinit var backButton: ImageView
    lateinit var shareButton: ImageView
    lateinit var vipImage: ImageView
    lateinit var replayLayout: LinearLayout
    lateinit var titleText: TextView
    lateinit var trialText: TextView
    lateinit var trialLayout: ConstraintLayout

    /**
     * Starts true and changes only in onConfigurationChanged; it picks the bar style, layout
     * params and what the back action does.
     */
    var isPortrait = true
    /**
     * True when either ad position, 300701 or 300702, has an ad when initPlayerView runs; cleared
     * once an ad reports it closed.
     */
    var adAvailable = false
    /**
     * True between onResume and onPause; onMemberInfo restarts playback only while it is set.
     */
    var resumed = false
    /**
     * Recomputed from the detail bean: true only for a member video when UserSession reports no
     * active membership, false for any non-member video.
     */
    var isTrial = true
    /**
     * Trial limit in whole seconds. checkTrialTime compares it with the position divided by 1000,
     * and initPlayerView copies it from the bean.
     */
    var trialTime = -1
    /**
     * Last url given to setDataSource; playVideo compares against it, and reloadVideo and
     * clickRefresh load it again.
     */
    var videoUrl: String? = null
    /**
     * Only updatePlayerUi sets this and errorShown, so they always match the overlay on screen;
     * while errorShown is true, playVideo and the trial overlay do nothing.
     */
    var completeShown = false
    @JvmField
    var errorShown = false

    /**
     * Assigned in initPlayerView. Its startTime holds the last positive position, so that
     * setDataSource and reloadVideo can seek back to it.
     */
    lateinit var gestureController: VideoGestureListener

    @SuppressLint("HandlerLeak")
    val uiHandler = UiHandler(this)
    var forceReload = false
    var isMember = false
    /**
     * A single instance, so removeCallbacks(timingTask) in startTiming and reloadVideo cancels the
     * one pending tick.
     */
    val timingTask = TimingTask(this)
    /**
     * While true, onKeyDown takes any key to close the replay sheet before anything else.
     */
    var replayShown = false
    @JvmField
    var playPending = false
    @JvmField
    var playerUiStatus = 0
    /**
     * On a 0 to 10000 scale, matching the controller's max of 10000 and the gesture progress bar
     * max.
     */
    var seekProgress = 0
    @JvmField
    var mobileDataAllowed = false
    var networkListener: NetworkChangeListener? = null

    @JvmField
    var blockCount = 0


    /**
     * 播放状态监听
     */
    var playStateListener: AudioFocusListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.video_activity_detail
    }

    /**
     * Copies the layout's views into the fields. Nullable fields are assigned as they are, so the
     * null checks elsewhere cover views this layout does not contain.
     */
    override fun bindViews(view: View, data: Any?) {
        view.findViewById<FragmentContainerView>(R.id.fragment_container_view)
        stateContainer = view.findViewById(R.id.cl_contain)
        replayContainer = view.findViewById(R.id.fl_replay)
        inputContainer = view.findViewById(R.id.fl_input)
        gestureLayout = view.findViewById(R.id.video_gesture)
        netFlowLayout = view.findViewById(R.id.video_net_flow)
        errorStateLayout = view.findViewById<FrameLayout>(R.id.vedio_error_state)
        completeStateLayout = view.findViewById(R.id.video_complete_state)
        trialFinishLayout = view.findViewById(R.id.video_trial_finish)
        videoGroup = view.findViewById(R.id.cl_surface_view)
        mediaController = view.findViewById<BlsVideoController>(R.id.media_controller)
        tempFrameView = view.findViewById(R.id.iv_temp_frame)
        videoView = view.findViewById<BLVideoView>(R.id.surface_view)
        tempCoverLayout = view.findViewById<ConstraintLayout>(R.id.cl_temp_cover)
        view.findViewById<ImageView>(R.id.iv_temp_cover)
        loadingLayout = view.findViewById<FrameLayout>(R.id.video_loading)
        currentTimeText = view.findViewById(R.id.tv_current)
        durationProgressBar = view.findViewById(R.id.duration_progressbar)
        durationTipImage = view.findViewById(R.id.duration_image_tip)
        wifiPlayText = view.findViewById(R.id.tv_wifi_play)
        bottomBarShape = view.findViewById(R.id.shape_bottom_bar)
        topBarShape = view.findViewById(R.id.shape_top_bar)
        playerHeadLayout = view.findViewById<ConstraintLayout>(R.id.cl_player_head)
        backButton = view.findViewById(R.id.iv_back)
        shareButton = view.findViewById(R.id.iv_share)
        vipImage = view.findViewById(R.id.iv_vip)
        replayLayout = view.findViewById(R.id.ll_replay)
        view.findViewById<ConstraintLayout>(R.id.include_state_complete)
        titleText = view.findViewById(R.id.tv_video_title)
        trialText = view.findViewById(R.id.tv_trial)
        trialLayout = view.findViewById(R.id.cl_trial)
        adVideoView = view.findViewById(R.id.view_ad_video)
    }

    override fun getPresenter(): Presenter {
        return presenter
    }

    /**
     * Does nothing when the intent has no "action_tag" id. Otherwise it sets the presenter's id,
     * refreshing flag and favour (from "action_flag", default 0) before loadData. Any "replay"
     * extra is cast to MessageCommentBean, so a different serializable type throws
     * ClassCastException. The cast happens after loadData has started.
     */
    fun handleIntent() {
        val intent = intent
        val videoId = intent.getIntExtra("action_tag", -1)
        if (videoId != -1) {
            presenter.videoId = videoId
            presenter.refreshing = false
            presenter.favour = intent.getIntExtra("action_flag", 0)
            presenter.loadData()
            val replay = intent.getSerializableExtra("replay")
            if (replay != null) {
                presenter.messageComment = replay as MessageCommentBean
            }
        }
    }

    @SuppressLint("HandlerLeak")
    class UiHandler(val owner: VideoDetailActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            val activity: VideoDetailActivity = owner
            if (!activity.presenter.isAttached()) {
                return
            }
            // The hide message does not hide everything in portrait: it falls back to the
            // header-only mini controls. In landscape it hides the header, controller and both
            // shapes and hides the system bars.
            if (msg.what == 1) {
                //隐藏控制器
                if (activity.isPortrait) {
                    activity.showMiniControls()
                } else {
                    if (activity.playerHeadLayout == null ||
                        activity.mediaController == null
                    ) {
                        return
                    }
                    activity.playerHeadLayout!!.setVisibility(View.GONE)
                    activity.mediaController!!.setVisibility(View.GONE)
                    activity.bottomBarShape.setVisibility(View.GONE)
                    activity.topBarShape.setVisibility(View.GONE)
                    if (!activity.isPortrait) {
                        val barConfig = ImmersionBar.with(activity)
                        barConfig.reset()
                        barConfig.hideBar(BarHide.FLAG_HIDE_BAR)
                        barConfig.init()
                    }
                    // Argument 1 gives the trial label its 12dp compact gap, since the controller
                    // is gone.
                    activity.updateBottomMargin(1)
                }
            } else if (msg.what == 2) {
                //显示控制器
                activity.showControls()
            } else if (msg.what == 3) {
                // Releases the player before showing the error overlay, so a later clickRefresh
                // loads the source from scratch.
                activity.videoView!!.release()
                activity.showError()
            }
        }
    }

    /**
     * Clears both flags and hides all five overlays first, then shows at most one chosen by
     * playerUiStatus. For example, status 2 leaves only completeStateLayout visible, with
     * completeShown true and errorShown false. The trial strip is hidden while trial and comes
     * back only for INITIAL_STATE. An unknown status leaves every overlay hidden.
     */
    fun updatePlayerUi() {
        Logger.logFor(VideoDetailActivity::class.java, "player_ui_status===$playerUiStatus")
        errorShown = false
        // errorShown was just set false, so this clears completeShown too.
        completeShown = errorShown
        errorStateLayout!!.visibility = View.GONE
        completeStateLayout.visibility = View.GONE
        trialFinishLayout.visibility = View.GONE
        loadingLayout!!.visibility = View.GONE
        netFlowLayout.visibility = View.GONE
        if (isTrial) {
            trialLayout.visibility = View.GONE
        }
        when (playerUiStatus) {
            REPLAY_PLAYER_ERROR_STATE -> {
                errorShown = true
                errorStateLayout!!.visibility = View.VISIBLE
            }
            REPLAY_PLAYER_COMPLETE_STATE -> {
                completeShown = true
                completeStateLayout.visibility = View.VISIBLE
            }
            REPLAY_PLAYER_WIFI_PLAY_STATE -> netFlowLayout.visibility = View.VISIBLE
            REPLAY_PLAYER_TRIAL_FINISH_STATE -> trialFinishLayout.visibility = View.VISIBLE
            REPLAY_PLAYER_LOADING_FINISH_STATE -> loadingLayout!!.visibility = View.VISIBLE
            INITIAL_STATE -> if (isTrial) {
                trialLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Expects a fragment tagged "replay", as added by showReplay; the !! throws when none is
     * present. It removes it with the exit animation and allows state loss.
     */
    fun hideReplay() {
        replayContainer.setVisibility(View.GONE)

        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag("replay")
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            0,
            R.anim.actionsheet_dialog_out
        )
        fragmentTransaction.remove(fragment!!).commitAllowingStateLoss()

        replayShown = false
    }

    /**
     * Returns to the initial overlay, then switches to the trial-finished overlay if the current
     * position is already past the trial limit and no error is showing.
     */
    fun resetPlayback() {
        Logger.logFor(VideoDetailActivity::class.java, "====1536")
        Logger.logFor(VideoDetailActivity::class.java, "====1526")
        playerUiStatus = INITIAL_STATE
        updatePlayerUi()
        if (isTrial && checkTrialTime(videoView!!.getCurrentPosition()) && !errorShown) {
            showMiniControls()
            playerUiStatus = REPLAY_PLAYER_TRIAL_FINISH_STATE
            updatePlayerUi()
        }
    }

    /**
     * Does nothing while the error overlay is up. If nothing has completed and the url equals the
     * loaded one, only the overlays are reset, with no reload. Otherwise the start time is zeroed
     * so the new source starts at 0, and setDataSource loads it. On the first call, videoUrl is
     * null, so any url loads.
     */
    fun playVideo(url: String?) {
        Logger.log("VideoDetailActivity", "p2vPlayVideo $url")
        if (errorShown) {
            return
        }
        if (!completeShown && url == videoUrl
        ) {
            resetPlayback()
        } else {
            forceReload = true
            Logger.log("VideoDetailActivity", "p2vPlayVideo $url")
            gestureController.startTime = 0L
            setDataSource(url)
            if (!mobileDataAllowed) {
                forceReload = true
            }
        }
    }

    /**
     * Runs from initPlayerView and from onNewIntent. It sets the controller scale to 10000 and, on
     * API 28 and above, resets the window cutout mode through the attribute copy. It builds the
     * trial text with a clickable tail that calls startToApplyVip, then binds ad positions 300701
     * and 300702 to their views for the lifecycle scope.
     */
    fun setupPlayer() {
        playerHeadLayout!!.setPadding(0, 0, 0, 0)
        mediaController!!.setMaxProcess(10000)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = getWindow().getAttributes()
            DisplayCutoutHelper.resetCutoutMode(lp)
            getWindow().setAttributes(lp)
        }
        trialText.text = resources.getString(R.string.video_video_player_trial)
        SpanUtils.appendClickableText(
            trialText, resources.getString(R.string.video_please_apply_vip),
            ResourceUtils.getColor(R.color.font_5),
            resources.getString(R.string.video_video_player_trial_suffix)
        ) {
            startToApplyVip()
        }
        val adModels = ArrayList<AdModel>()
        adModels.add(
            AdModel(
                "300701",
                adVideoView
            )
        )
        adModels.add(
            AdModel(
                "300702",
                findViewById<View>(R.id.view_ad_float) as AdView
            )
        )
        AdManager.bindAds(adModels, this, lifecycleScope)
    }

    /** A double tap on the player: pauses while playing (state 3), otherwise plays on. */
    fun togglePlay() {
        val view = videoView ?: return
        // When not playing, it starts the player and restarts the progress ticks; the controller
        // icon is updated in both cases.
        if (view.getPlayState() == 3) {
            pauseVideo()
        } else {
            view.start()
            startTiming()
        }
        mediaController?.updatePlayState()
    }

    /**
     * Returns false when not trial or when the limit in seconds is still above the position in
     * whole seconds. With trialTime 60, 59999 ms gives 59 and playback continues; 60000 ms gives
     * 60, which pauses, releases audio focus and shows the trial-finished overlay unless an error
     * is showing. It then returns true so that callers stop ticking or refuse the seek.
     */
    fun checkTrialTime(currentPos: Long): Boolean {
        if (!isTrial || trialTime > currentPos / 1000) {
            return false
        }
        pauseAndStop()
        if (!errorShown) {
            showMiniControls()
            playerUiStatus = REPLAY_PLAYER_TRIAL_FINISH_STATE
            updatePlayerUi()
        }
        return true
    }

    fun updateSeekProgress() {
        // Int times Long gives Long, so the product does not overflow int. For example,
        // seekProgress 2500 on a 200000 ms video gives 50000 ms.
        val seekPosition: Long = seekProgress * videoView!!.getDuration() / 10000
        // A seek past the trial limit is refused and the bar snaps back to the real position.
        // Otherwise the player seeks and pending is cleared so TimingTask updates the bar again.
        if (checkTrialTime(seekPosition)) {
            mediaController!!.setProgress(
                (videoView!!.getCurrentPosition() * 1.0 / videoView!!.getDuration() *
                        mediaController!!.getMaxProgress()).toInt()
            )
        } else {
            videoView!!.seekTo(seekPosition)
            gestureController.pending = false
        }
    }

    var commentInputFragment: CommentInputFragment? = null

    /**
     * Creates the input fragment once, with the hint and bean as arguments; later calls reuse it
     * and push the new bean and hint into it. The callback is replaced on every call. commit()
     * throws IllegalStateException if the activity state is already saved.
     */
    fun showCommentInput(bean: CommentEditBean?, hint: String?, listener: CommentImageCallback) {
        inputContainer.visibility = View.VISIBLE
        val fragment = commentInputFragment
        if (fragment == null) {
            val bundle = Bundle()
            bundle.putBoolean("isClickExpression", false)
            bundle.putString("editHint", hint)
            bundle.putSerializable("action_tag", bean)
            val newFragment = CommentInputFragment()
            newFragment.arguments = bundle
            commentInputFragment = newFragment
            supportFragmentManager.beginTransaction()
                .add(inputContainer.getId(), commentInputFragment!!).commit()
        } else {
            fragment.iVideoCommentEditBean = bean
            fragment.setEditContent(bean, hint)
            fragment.refreshInput(fragment.inputMode)
        }
        commentInputFragment!!.callback = listener
    }

    /** Applies a changed membership to the page shown. */
    fun showVideoDetail(bean: VideoDetailBean?) {
        // A null bean changes nothing.
        bean?.let { onMemberInfo(it) }
    }

    /** Closes the comment input; the draft stays with its presenter. */
    fun hideCommentInput() {
        inputContainer.visibility = View.GONE
        // Hides the soft keyboard using the container's window token; when the service is null,
        // only the container is hidden.
        val imm = getSystemService(android.view.inputmethod.InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(inputContainer.windowToken, 0)
    }

    /**
     * Recomputes membership and trial as initPlayerView does. When full playback is now allowed,
     * it drops the trial strip and resets the overlay unless an error is shown, and restarts
     * playback if the page is resumed. While still in trial, nothing on screen changes.
     */
    fun onMemberInfo(bean: VideoDetailBean) {
        isMember = bean.isMember()
        if (bean.isMember()) {
            isTrial = !UserSession.isMemberActive() //是否为试看, true表示试看
        } else {
            isTrial = false
        }
        if (!isTrial) {
            if (!errorShown) {
                trialLayout.visibility = View.GONE
                Logger.logFor(VideoDetailActivity::class.java, "====356")
                playerUiStatus = INITIAL_STATE
                updatePlayerUi()
            }
            if (resumed) {
                resumePlayback()
            }
        }
    }

    /**
     * Runs once the detail arrives. Order matters: trial state first, then the content state,
     * status bar and title bar, then the summary and comment fragments. Next come the portrait
     * lock, setupPlayer, player and system listeners, and the gesture listener. playVideo runs
     * last because it reads gestureController.
     */
    fun initPlayerView(bean: VideoDetailBean) {
        //设置VIP
        isMember = bean.isMember()
        if (bean.isMember()) {
            isTrial = !UserSession.isMemberActive() //是否为试看, true表示试看
        } else {
            isTrial = false
        }

        vipImage.setVisibility(if (isMember) View.VISIBLE else View.GONE)
        // Copied before playback starts, since the first TimingTask tick already compares
        // positions against it.
        trialTime = bean.trialTime
        stateLayout.showState(StateLayout.STATE_CONTENT)
        var barConfig: ImmersionBar = ImmersionBar.with(this)
        barConfig.reset()
        barConfig.statusBarColor(android.R.color.black)
        barConfig.fitsSystemWindows(true)
        barConfig.statusBarDarkFont(false)
        barConfig.init()
        titleBar.holder.root.setVisibility(View.GONE)
        val args = Bundle()
        args.putSerializable("action_tag", bean)
        supportFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.fragment_container_view,
                VideoSummaryFragment::class.java, args
            )
            .commit()
        // The comments of the video sit under its summary.
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.fragment_comment_view,
                com.evretra.bls.video.videodetail.videocomment.view.VideoCommentFragment::class.java,
                Bundle().apply { putInt("action_tag", bean.videoId) }
            )
            .commit()
        // Locks portrait; onConfigurationChanged still runs for any rotation that the rest of the
        // page requests.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        if (isPortrait) {
            barConfig = ImmersionBar.with(this)
            barConfig.reset()
            barConfig.statusBarColor(android.R.color.black)
            barConfig.fitsSystemWindows(true)
            barConfig.statusBarDarkFont(false)
            barConfig.init()
        } else {
            barConfig = ImmersionBar.with(this)
            barConfig.reset()
            barConfig.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            barConfig.init()
        }
        setupPlayer()
        /**
         * 设置回调
         */
        videoView!!.setOnPreparedListener(ItemCallbackRouter(this, 0))
        videoView!!.setOnCompletionListener(ListenerRouter(this, 0))
        videoView!!.setOnErrorListener(ActionHandler(this, 0))
        videoView!!.setOnInfoListener(EventRelay(this, 0))
        mediaController!!.setOnClickListener(ClickDispatcher(0))
        /**
         * 设置播放报错,耳机拨出监听
         */
        networkListener = NetworkChangeListener(this)
        NetworkChange.getInstance().register(networkListener)
        audioNoisyReceiver = NoisyReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // On API 33 and above the receiver is registered through CompatUtils instead of calling
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CompatUtils.registerReceiver(this, audioNoisyReceiver, intentFilter)
        } else {
            registerReceiver(audioNoisyReceiver, intentFilter)
        }
        mediaController!!.setMediaAction(this)
        videoView!!.setMediaController(mediaController)
        replayLayout.setOnClickListener(ClickDispatcher2(this, 1))
        completeStateLayout.setOnTouchListener(SwitchTouchListener(0))
        errorStateLayout!!.setOnTouchListener(SwitchTouchListener(0))
        trialFinishLayout.setOnTouchListener(SwitchTouchListener(0))
        adVideoView.setAdListener(this)
        val view = videoView
        val layout = gestureLayout
        val tipImage = durationTipImage
        val timeText = currentTimeText
        val progressBar = durationProgressBar
        // The gesture listener gets the player, the overlay frame and the tip views. Its bar
        // shares the 0 to 10000 scale, and it reaches the page through PageCallbacks.
        val listener = VideoGestureListener()
        listener.pending = false
        listener.player = view
        listener.overlay = layout
        listener.iconView = tipImage
        listener.infoView = timeText
        listener.progressBar = progressBar
        progressBar.max = 10000
        listener.audioManager =
            view!!.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        gestureController = listener
        listener.controller = PageCallbacks(this)
        videoGroup.setOnTouchListener(listener)
        titleText.text = bean.getName()

        Logger.log("VideoDetailActivity", "p2vInitView")
        // The cover and loading overlay stay until resumePlayback hides the cover and the first
        // state change replaces the overlay.
        tempCoverLayout!!.visibility = View.VISIBLE
        showLoading()
        showMiniControls()

        //初始化、更新视频信息
        val url = bean.getUrl()
        Logger.log("VideoDetailActivity", url)
        // Checked after setupPlayer has bound both positions.
        adAvailable = (AdManager.findAdByPositionId(
            "300702"
        ) != null || AdManager.findAdByPositionId(
            "300701"
        ) != null
                )

        playVideo(url)
    }

    /**
     * Acts only when the player is prepared and actually playing. It cancels any pending hide
     * message so the controls stay visible while paused; the timing chain keeps running.
     */
    fun pauseVideo() {
        Logger.log("VideoDetailActivity", "pauseVideo")
        val view = videoView
        if (view != null && view.isPrepared() && view.mediaPlayer.isPlaying()) {
            playPending = false
            videoView!!.pause()

            // 移除消息
            if (uiHandler.hasMessages(1)) {
                uiHandler.removeMessages(1)
            }
        }
    }

    /**
     * Pausing alone keeps audio focus; this also releases focus key 0.
     */
    fun pauseAndStop() {
        pauseVideo()
        AudioFocusManager.getInstance().releaseFocus(0)
    }

    /**
     * Saves the position, stops the ticks and shows loading. It then releases and reopens the same
     * url and seeks to the saved position. IllegalArgumentException from these calls is only
     * printed, and completeShown is cleared in every case.
     */
    fun reloadVideo(forceReload: Boolean) {
        Logger.log("VideoDetailActivity", " reloadVideo")
        val pos: Long = videoView!!.getCurrentPosition()
        Logger.log("VideoDetailActivity", "stopTiming")
        uiHandler.removeCallbacks(timingTask)
        try {
            showLoading()
            //当已经不是第一次播放的时候
            val currentPosition: Long = videoView!!.getCurrentPosition()
            if (currentPosition > 0) {
                gestureController.startTime = currentPosition
            }
            videoView!!.release()
            this.forceReload = forceReload
            videoView!!.setVideoPath(videoUrl)
            videoView!!.seekTo(pos)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        completeShown = false
    }

    /**
     * A null url shows the error overlay instead of loading. The first load sets the path
     * directly; later loads release the old source first. The seek uses
     * gestureController.startTime: playVideo zeroes it for a new url, while clickRefresh keeps the
     * last ticked position, so a refresh at 42000 ms resumes there.
     */
    fun setDataSource(url: String?) {
        Logger.log("VideoDetailActivity", " setDataSource $url")
        if (url == null) {
            showError()
            return
        }
        videoUrl = url
        if (videoView!!.getVideoUrl() == null) {
            videoView!!.setVideoPath(videoUrl)
        } else {
            videoView!!.release()
            videoView!!.setVideoPath(videoUrl)
        }
        val startPos: Long = gestureController.startTime
        if (startPos > 0) {
            videoView!!.seekTo(startPos)
        }
    }

    @BLFastClickLimit
    fun clickLogin(view: View?) {
        // Leads to the VIP or login page.
        PageJumpUtil.jumpToVipOrLogin()
    }

    /**
     * Reloads the last url with forceReload set, resuming from the stored start time.
     */
    fun clickRefresh(view: View?) {
        showLoading()
        forceReload = true
        setDataSource(videoUrl)
    }

    /**
     * In landscape the return button only rotates back to portrait; it finishes the activity only
     * in portrait.
     */
    fun clickReturn(view: View?) {
        Logger.log("VideoDetailActivity", "clickReturn")
        if (isPortrait) {
            finish()
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    /**
     * Needs an attached presenter with loaded detail, otherwise it returns. The share link is the
     * configured format string filled with the id as a Long, so that format must accept one long
     * argument. ShareUtils then adds the shareLanguage and videoId pairs. Null title, content or
     * image become empty strings in CommonShareBean.
     */
    fun clickShare(view: View?) {
        if (!presenter.isAttached()) {
            return
        }
        val vdb = presenter.videoDetail ?: return
        val bean = ShareBean(1)
        bean.title = vdb.name
        bean.content = vdb.introduction
        bean.imageUrl = vdb.image
        bean.linkUrl = String.format(
            AppConfigHolder.getInstance().config.links.videoShareUrl,
            vdb.videoId.toLong()
        )
        val videoId = vdb.videoId
        val langId = vdb.langId
        val customShareBean: CommonShareBean
        customShareBean = CommonShareBean(
            bean.title ?: "", bean.content ?: "", bean.imageUrl ?: "",
            3, bean.linkUrl ?: "", langId,
            videoId = videoId.toString()
        )

        val pairList = arrayListOf(
            "shareLanguage" to langId.toString(),
            "videoId" to videoId.toString()
        )
        bean.linkUrl = ShareUtils.buildShareUrl(
            customShareBean
                .shareType, bean.linkUrl, pairList
        )
        customShareBean.shareLink = bean.linkUrl
        AndroidShareUtils.shareWithoutView(bean.getType(), bean)
    }

    override fun onAdClosed() {
        // Clears the ad flag and starts playback, which still goes through the network check.
        adAvailable = false
        resumePlayback()
    }

    /**
     * Adds a new fragment tagged "replay" on every call, with the enter animation. Allowing state
     * loss lets it run after state is saved; hideReplay removes it by the same tag.
     */
    fun showReplay(bundle: Bundle) {
        replayContainer.visibility = View.VISIBLE

        val fragmentManager = supportFragmentManager
        val fragment: Fragment =
            VideoReplayFragment()
        fragment.arguments = bundle
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.actionsheet_dialog_in,
            0
        )
        fragmentTransaction.add(R.id.fl_replay, fragment, "replay").commitAllowingStateLoss()
        replayShown = true
    }

    /**
     * Header-only layout: the top shape at 70dp, with the controller, bottom shape, share and VIP
     * icons hidden and the trial label at its 12dp gap. It does nothing when the header or
     * controller view is absent.
     */
    fun showMiniControls() {
        if (playerHeadLayout == null || mediaController == null) {
            return
        }
        playerHeadLayout!!.visibility = View.VISIBLE
        mediaController!!.visibility = View.GONE
        bottomBarShape.visibility = View.GONE
        topBarShape.visibility = View.VISIBLE
        topBarShape.getLayoutParams().height = ScreenUtil.dp2px(70f)
        shareButton.visibility = View.GONE
        vipImage.setVisibility(View.GONE)
        updateBottomMargin(1)
    }

    /**
     * Switches the status bar to the light page colour with dark icons and shows the title bar
     * again, the reverse of initPlayerView's black player bar.
     */
    fun restoreStatusBar() {
        val barConfig = ImmersionBar.with(this)
        barConfig.reset()
        barConfig.statusBarColor(R.color.main_c5)
        barConfig.fitsSystemWindows(true)
        barConfig.statusBarDarkFont(true)
        barConfig.init()
        titleBar.holder.root.visibility = View.VISIBLE
    }

    /**
     * Shows the full controls, with the VIP icon only for member videos. When playing (state 3),
     * it replaces any pending hide message with one due in 5000 ms. Each call restarts that
     * countdown, so controls shown at t=0 and again at t=3s hide at t=8s.
     */
    fun showControls() {
        if (playerHeadLayout == null || mediaController == null) {
            return
        }
        shareButton.visibility = View.VISIBLE
        if (isMember) {
            vipImage.setVisibility(View.VISIBLE)
        }
        playerHeadLayout!!.visibility = View.VISIBLE
        mediaController!!.visibility = View.VISIBLE
        bottomBarShape.visibility = View.VISIBLE
        topBarShape.visibility = View.VISIBLE
        if (isPortrait) {
            topBarShape.getLayoutParams().height = ScreenUtil.dp2px(70f)
        } else {
            topBarShape.getLayoutParams().height = ScreenUtil.dp2px(70f)
        }
        // 3：正在播放
        if (videoView!!.getPlayState() == 3) {
            if (uiHandler.hasMessages(1)) {
                uiHandler.removeMessages(1)
            }
            val message = Message()
            message.what = 1
            uiHandler.sendMessageDelayed(message, 5000)
        }
        updateBottomMargin(0)
    }

    /**
     * Switches to mini controls so the error overlay is not covered by the full controller.
     */
    fun showError() {
        if (errorStateLayout == null) {
            return
        }
        showMiniControls()
        playerUiStatus = REPLAY_PLAYER_ERROR_STATE
        updatePlayerUi()
    }

    /**
     * Queues the show-controls message with no delay, so showControls runs on a later looper pass,
     * replacing any queued one. The loading overlay is set only when both loading views exist.
     */
    override fun showLoading() {
        if (uiHandler.hasMessages(2)) {
            uiHandler.removeMessages(2)
        }
        val message = Message()
        message.what = 2
        uiHandler.sendMessageDelayed(
            message,
            0
        )
        if (loadingLayout == null || tempCoverLayout == null) {
            return
        }
        playerUiStatus = REPLAY_PLAYER_LOADING_FINISH_STATE
        updatePlayerUi()
    }

    /**
     * Removes any queued tick first so that only one timing chain runs; the first tick comes after
     * 10 ms.
     */
    fun startTiming() {
        Logger.log("VideoDetailActivity", "startTiming")
        uiHandler.removeCallbacks(
            timingTask
        )
        uiHandler.postDelayed(
            timingTask,
            10
        )
    }

    /**
     * One tick: it writes the formatted time and the bar progress, then checks the trial limit.
     * Hitting the limit ends the chain. Otherwise it stores the position as the resume point and
     * posts itself again in 1000 ms.
     */
    class TimingTask(owner: VideoDetailActivity) :
        Runnable {
        val owner: VideoDetailActivity

        init {
            this.owner = owner
        }

        override fun run() {
            if (owner.mediaController == null || owner.videoView == null) {
                return
            }
            owner.mediaController!!.setNowTimeText(
                TimeFormatter.formatTime(
                    owner.videoView!!.getCurrentPosition()
                )
            )
            // A zero duration gives progress 0 instead of dividing by zero. For example, 30000 ms
            // of 120000 ms with max 10000 gives 2500.
            val progress: Int = if (owner.videoView!!.getDuration() == 0L) {
                0
            } else {
                (owner.videoView!!.getCurrentPosition() * 1.0 / owner.videoView!!.getDuration() *
                        owner.mediaController!!.getMaxProgress()).toInt()
            }
            // While a drag gesture is pending, the bar belongs to the gesture, so the tick leaves
            // it alone.
            if (!owner.gestureController.pending) {
                owner.mediaController!!.setProgress(progress)
            }

            // 试看时间控制
            if (owner.checkTrialTime(owner.videoView!!.getCurrentPosition())) {
                return
            }
            val currentPosition: Long = owner.videoView!!.getCurrentPosition()
            if (currentPosition > 0) {
                owner.gestureController.startTime = currentPosition
            }
            owner.uiHandler.postDelayed(this, 1000)
        }

    }

    /**
     * Does nothing without a loaded url. It restores full volume and removes the paused frame and
     * cover. With mobile data not allowed and network type neither 8 nor 2, it pauses, shows the
     * wifi prompt unless an error is up, wires the prompt's click and returns without starting.
     * Otherwise it registers the focus listener once, requests focus, starts, shows the controls
     * and starts ticking.
     */
    fun resumePlayback() {
        if (videoView == null || videoView!!.getVideoUrl() == null) {
            return
        }
        videoView!!.setVolume(1f)
        tempFrameView.visibility = View.GONE
        tempCoverLayout!!.visibility = View.GONE
        if (!mobileDataAllowed && NetworkUtils.getNetworkType(this) != 8 &&
            NetworkUtils.getNetworkType(this) != 2
        ) {
            if (NetworkUtils.getNetworkType(this) != 8 &&
                NetworkUtils.getNetworkType(this) != 2 && !errorShown
            ) {
                pauseAndStop()
                playerUiStatus = REPLAY_PLAYER_WIFI_PLAY_STATE
                updatePlayerUi()
            }
            wifiPlayText.setOnClickListener(
                DispatchingClickListener(this, 1)
            )
            return
        } else {
            //初始化音频焦点监听
            if (playStateListener == null) {
                playStateListener = AudioFocusListener(
                    this
                )
                AudioFocusManager.getInstance().listeners.put(0, playStateListener)
            }
            //请求获取音频焦点
            AudioFocusManager.getInstance().requestFocus(0)
            videoView!!.start()
            showControls()
            startTiming()
        }


        //初始化音频焦点监听
        if (playStateListener == null) {
            playStateListener = AudioFocusListener(
                this
            )
            AudioFocusManager.getInstance().listeners.put(0, playStateListener)
        }
        AudioFocusManager.getInstance().requestFocus(0)

    }

    /**
     * showControls runs before isPortrait is updated, so it uses the previous orientation. After
     * that, each view's layout params are rebuilt from the new orientation: a black status bar in
     * portrait, a hidden status bar in landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showControls()
        isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        if (isPortrait) {
            var barConfig = ImmersionBar.with(this)
            barConfig.reset()
            barConfig.statusBarColor(android.R.color.black)
            barConfig.fitsSystemWindows(true)
            barConfig.statusBarDarkFont(false)
            barConfig.init()
            // 竖屏退出全屏，需要显示状态栏
        } else {
            var barConfig = ImmersionBar.with(this)
            barConfig.reset()
            barConfig.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            barConfig.init()
            // 横屏设置全屏，需要隐藏状态栏
        }
        run {
            val vParam = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 0
            )
            vParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            vParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            vParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            if (isPortrait) {
                // The player spans the width, and the "h" ratio derives its height from that
                // width; for example, 1080 px wide gives about 608 px high. In landscape it is
                // pinned to all four parent edges instead.
                vParam.dimensionRatio = "h, 16:9"
            } else {
                vParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            videoGroup.setLayoutParams(vParam)
            videoGroup.requestLayout()
        }
        Logger.logFor(VideoDetailActivity::class.java, "landOffset==0")
        var clParams = ConstraintLayout.LayoutParams(
            ScreenUtil.dp2px(48f), ScreenUtil.dp2px(48f)
        )
        clParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        clParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        clParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        if (isPortrait) {
            // The back button is 48dp square, centred vertically, with a 4dp start margin in
            // portrait and 8dp in landscape.
            clParams.setMarginStart(ScreenUtil.dp2px(4f))
        } else {
            clParams.setMarginStart(ScreenUtil.dp2px(8f))
        }
        backButton.layoutParams = clParams
        if (isPortrait) {
            mediaController!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Controller style 0 for portrait and style 1 for landscape; the height stays
            // wrap-content in both.
            mediaController!!.setStyle(0)
            mediaController!!.setPadding(0, 0, 0, 0)
        } else {
            mediaController!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mediaController!!.setPadding(0, 0, 0, 0)
            mediaController!!.setStyle(1)
        }
        run {
            val clParams1 =
                ConstraintLayout.LayoutParams(ScreenUtil.dp2px(48f), ScreenUtil.dp2px(48f))
            clParams1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            clParams1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            clParams1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            if (isPortrait) {
                clParams1.setMarginEnd(ScreenUtil.dp2px(4f))
            } else {
                clParams1.setMarginEnd(ScreenUtil.dp2px(4f))
            }
            shareButton.layoutParams = clParams1
        }
        run {
            val vipParams =
                ConstraintLayout.LayoutParams(ScreenUtil.dp2px(52f), ScreenUtil.dp2px(31f))
            vipParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            vipParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            vipParams.height = ScreenUtil.dp2px(16f)
            vipParams.width = ScreenUtil.dp2px(28f)
            // The VIP icon, 28 by 16dp, sits 15dp to the left of the share button, so the share
            // button's params are set first.
            vipParams.endToStart = shareButton.getId()
            vipParams.setMarginEnd(ScreenUtil.dp2px(15f))
            vipImage.setLayoutParams(vipParams)
        }
        val topParams = topBarShape.getLayoutParams()
        val shepParams = bottomBarShape.getLayoutParams()
        if (isPortrait) {
            topParams.height = ScreenUtil.dp2px(70f)
            shepParams.height = ScreenUtil.dp2px(70f)
        } else {
            topParams.height = ScreenUtil.dp2px(70f)
            shepParams.height = ScreenUtil.dp2px(70f)
        }
        topBarShape.setLayoutParams(topParams)
        bottomBarShape.setLayoutParams(shepParams)
        // The title appears only in landscape, where the page header above the player is hidden.
        if (isPortrait) {
            titleText.setVisibility(View.GONE)
        } else {
            titleText.setVisibility(View.VISIBLE)
        }
        var trialParams = trialLayout.getLayoutParams()
        // The trial strip is 70dp tall in portrait and 84dp in landscape. Its label gets a 16dp or
        // 20dp left margin and a 30dp or 36dp height.
        trialParams.height =
            if (isPortrait) ScreenUtil.dp2px(70f) else ScreenUtil.dp2px(84f)
        trialLayout.setLayoutParams(trialParams)
        trialParams = trialText.getLayoutParams() as ConstraintLayout.LayoutParams
        (trialParams as ConstraintLayout.LayoutParams).leftMargin =
            ScreenUtil.dp2px(if (!isPortrait) 20f else 16f)
        trialParams.height = ScreenUtil.dp2px(if (isPortrait) 30f else 36f)
        trialText.layoutParams = trialParams
        updateBottomMargin(0)
    }

    /**
     * Applies only while in trial. Argument 0, with full controls visible, gives 40dp in portrait
     * or 48dp in landscape; any other value gives 12dp. The result becomes the trial label's
     * bottom margin in pixels.
     */
    fun updateBottomMargin(correct: Int) {
        if (!isTrial) {
            return
        }
        var labelGap = 0
        if (correct == 0) {
            labelGap = if (isPortrait) {
                40
            } else {
                48
            }
        } else {
            labelGap = 12
        }
        var trialParams = trialText.getLayoutParams()
                as ConstraintLayout.LayoutParams
        trialParams.bottomMargin = ScreenUtil.dp2px(labelGap)
        trialText.setLayoutParams(trialParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        val titleBuilder = TitleBar.Builder(
            this,
            findViewById<FrameLayout>(R.id.fl_actionbar), false
        )
        titleBuilder.setup()
        titleBar = titleBuilder.build()
        // Wraps stateContainer, so views must already be bound when super.onCreate returns. Retry
        // goes to ClickHandler, and the custom state is the sold-out view.
        val builder = StateLayout.Builder(stateContainer)
        builder.setLoadingLayout(R.layout.uilib_layout_state_loading)
        builder.retryListener = ClickHandler(this, 1)
        builder.customView = LayoutInflater.from(builder.context)
            .inflate(R.layout.video_view_state_video_sold_out, null)
        stateLayout = builder.build()
        stateLayout.showState(StateLayout.STATE_LOADING)
        // On API 26 and above the player is given audio focus request 0 before any playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView!!.setAudioFocusRequest(0)
        }
        // Runs last, so the presenter starts loading only after the title and state layouts exist.
        handleIntent()
    }

    /**
     * Releases the player, unregisters the receiver and network listener, and nulls videoView so
     * the null checks in TimingTask and resumePlayback stop acting. It also drops focus listener
     * 0.
     */
    override fun onDestroy() {
        if (videoView != null) {
            videoView!!.release()
        }
        if (audioNoisyReceiver != null) {
            unregisterReceiver(audioNoisyReceiver)
        }
        NetworkChange.getInstance().unregister(networkListener)
        videoView = null
        AudioFocusManager.getInstance().removeListener(0)
        super.onDestroy()
    }

    /**
     * An open replay sheet takes any key first. Back finishes the activity in portrait and rotates
     * it in landscape. Play, pause and stop keys map to resumePlayback and pauseAndStop.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (replayShown) {
            hideReplay()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPortrait) {
                finish()
                return true
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                return true
            }
        }
        //播放
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            resumePlayback()
            return true
            //暂停
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            pauseAndStop()
            return true
            //播放 暂停
        } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        ) {
            //暂停之后继续播放
            if (videoView!!.getPlayState() == 3) {
                pauseAndStop()
            } else if (videoView!!.getPlayState() == 4) {
                resumePlayback()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Replaces the activity's intent and reruns setupPlayer, which rebinds the two ad positions.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        setupPlayer()
    }

    /**
     * When playing, it pauses and records that the pause came from here. In state 4, it copies the
     * current frame into tempFrameView so a still image shows; resumePlayback hides it again.
     */
    override fun onPause() {
        if (videoView!!.getPlayState() == 3) {
            pauseAndStop()
            pausedByPlayer = true
        } else if (videoView!!.getPlayState() == 4) {
            tempFrameView.setImageBitmap(videoView!!.getBitmap())
            tempFrameView.setVisibility(View.VISIBLE)
        }
        resumed = false
        super.onPause()
    }

    /**
     * Set only by onPause after it paused live playback; onResume clears it when it restarts.
     */
    var pausedByPlayer = false
    override fun onResume() {

        // Restarts only playback that onPause itself paused, and only while blockCount is zero or
        // less.
        if (videoView!!.getPlayState() == 4 &&
            pausedByPlayer && blockCount <= 0
        ) {
            pausedByPlayer = false
            resumePlayback()
        }
        resumed = true
        super.onResume()
    }

    @BLFastClickLimit
    fun startToApplyVip() {
        PageJumpUtil.jumpToVipOrLogin()
    }
}
