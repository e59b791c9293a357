/*
 * Wraps a lazily built ExoPlayer in a FrameLayout whose TextureView is sized to the video's
 * aspect, and offers a MediaPlayer-like API with its own play-state number. The player is built on
 * first use of mediaPlayer with the stored volume and audio settings. setVideoPath prepares a
 * source, start plays it, and release or detaching from the window frees the player. One
 * Player.Listener turns ExoPlayer events into playState changes, controller refreshes and calls to
 * the four listeners, while playerControl lets a BlsVideoController drive the view.
 */
package com.evretra.video

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.MediaController
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.evretra.bls.uilib.widget.BlsVideoController

/**
 * A video view over media3's ExoPlayer: plays the video at a path or URL on a [TextureView],
 * scaled to fit and centred, and reports to the [VideoCallbacks] set on it. [getPlayState] is one
 * of the STATE_* values (3 playing, 4 paused).
 */
class BLVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textureView = TextureView(context)
    private var player: ExoPlayer? = null
    private var videoUrl: String? = null
    /**
     * This state is kept beside ExoPlayer's own because it follows the calls made on this view;
     * for example, start marks the view as playing before the player is ready.
     */
    private var playState = STATE_IDLE
    /**
     * Reset by each setVideoPath and by release, so onPrepared fires once per source.
     */
    private var prepared = false
    /**
     * volume and audioFocusGain are stored so that a player built later, or rebuilt after release,
     * gets them.
     */
    private var volume = 1f
    private var audioFocusGain = AudioManager.AUDIOFOCUS_GAIN
    /**
     * These hold the display size of the video and stay 0 until ExoPlayer reports it. While either
     * is 0, fitTexture fills the whole view.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private var controller: BlsVideoController? = null

    private var preparedListener: VideoCallbacks.Action? = null
    private var completionListener: VideoCallbacks.Listener? = null
    private var errorListener: VideoCallbacks.PlayerCallback? = null
    private var infoListener: VideoCallbacks.ControlCallback? = null

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                // Buffering is reported as MediaPlayer's buffering-start code, and each READY as
                // buffering-end, including the first READY after prepare.
                Player.STATE_BUFFERING ->
                    infoListener?.onInfo(this@BLVideoView, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0)
                Player.STATE_READY -> {
                    if (!prepared) {
                        prepared = true
                        // Only a view that is still preparing moves to PREPARED. If start has
                        // already run, playState stays PLAYING.
                        if (playState == STATE_PREPARING) playState = STATE_PREPARED
                        preparedListener?.onPrepared(this@BLVideoView)
                    }
                    infoListener?.onInfo(this@BLVideoView, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0)
                }
                Player.STATE_ENDED -> {
                    playState = STATE_COMPLETED
                    controller?.updatePlayState()
                    completionListener?.onCompletion(this@BLVideoView)
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            controller?.updatePlayState()
        }

        override fun onRenderedFirstFrame() {
            infoListener?.onInfo(this@BLVideoView, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Width is scaled by the pixel aspect ratio so that non-square pixels display
            // correctly; for example, 1440x1080 with a ratio of 4/3 becomes 1920x1080.
            videoWidth = (videoSize.width * videoSize.pixelWidthHeightRatio).toInt()
            videoHeight = videoSize.height
            // The view's current size is used, so the texture is refitted as soon as the video
            // size is known.
            fitTexture(width, height)
        }

        override fun onPlayerError(error: PlaybackException) {
            playState = STATE_ERROR
            controller?.updatePlayState()
            // extra is always 0, and only media3's error code is passed on.
            errorListener?.onError(this@BLVideoView, error.errorCode, 0)
        }
    }

    /** The player of this view, made on first use. */
    val mediaPlayer: ExoPlayer
        get() = player ?: ExoPlayer.Builder(context).build().also {
            // The player is built here on first use by any caller, including seekTo and start. The
            // listener, volume and audio attributes are set here, so every new player starts with
            // the view's settings.
            it.setVideoTextureView(textureView)
            it.addListener(playerListener)
            it.volume = volume
            applyAudioAttributes(it)
            player = it
        }

    fun setOnPreparedListener(listener: VideoCallbacks.Action?) {
        preparedListener = listener
    }

    fun setOnCompletionListener(listener: VideoCallbacks.Listener?) {
        completionListener = listener
    }

    fun setOnErrorListener(listener: VideoCallbacks.PlayerCallback?) {
        errorListener = listener
    }

    fun setOnInfoListener(listener: VideoCallbacks.ControlCallback?) {
        infoListener = listener
    }

    /** The controller bar whose buttons and seek bar act on this view. */
    fun setMediaController(controller: BlsVideoController?) {
        this.controller = controller
        // The controller gets playerControl, so its buttons call back into this view's start,
        // pause and seekTo.
        controller?.setMediaPlayer(playerControl)
    }

    /** Prepares the video at [path] (a file path or URL); playback starts with [start]. */
    fun setVideoPath(path: String?) {
        videoUrl = path
        // A null path is only recorded, and the current player and playState are left as they are.
        if (path == null) return
        val p = mediaPlayer
        prepared = false
        playState = STATE_PREPARING
        p.setMediaItem(MediaItem.fromUri(path))
        p.prepare()
    }

    fun getVideoUrl(): String? = videoUrl

    fun isPrepared(): Boolean = prepared

    fun start() {
        val p = mediaPlayer
        // After the end, ExoPlayer stays ended on play alone, so the position goes back to 0
        // first.
        if (playState == STATE_COMPLETED) p.seekTo(0)
        p.play()
        // playState is set even before the player is ready; ExoPlayer starts once it is ready.
        playState = STATE_PLAYING
        controller?.updatePlayState()
    }

    fun pause() {
        // pause does not create a player. Only a playing view becomes paused, so COMPLETED and
        // ERROR are kept.
        player?.pause()
        if (playState == STATE_PLAYING) playState = STATE_PAUSED
        controller?.updatePlayState()
    }

    fun seekTo(positionMs: Long) {
        mediaPlayer.seekTo(positionMs.coerceAtLeast(0))
    }

    /** The length of the video in milliseconds, 0 while unknown. */
    fun getDuration(): Long {
        val duration = player?.duration ?: return 0
        // ExoPlayer reports TIME_UNSET until the length is known, and this is mapped to 0.
        return if (duration == C.TIME_UNSET) 0 else duration
    }

    fun getCurrentPosition(): Long = player?.currentPosition ?: 0

    fun getPlayState(): Int = playState

    fun setVolume(volume: Float) {
        this.volume = volume
        player?.volume = volume
    }

    /**
     * The audio focus the player asks for ([AudioManager.AUDIOFOCUS_GAIN] and the like); 0
     * ([AudioManager.AUDIOFOCUS_NONE]) leaves audio focus to the app.
     */
    fun setAudioFocusRequest(focusGain: Int) {
        audioFocusGain = focusGain
        // The setting is applied now only if a player exists; otherwise mediaPlayer applies it
        // when it builds one.
        player?.let { applyAudioAttributes(it) }
    }

    /** The frame on screen now, or null before the first frame. */
    fun getBitmap(): Bitmap? = textureView.bitmap

    /** Stops playback and frees the player; the view is idle until the next [setVideoPath]. */
    fun release() {
        player?.let {
            // The listener is removed before release, so no event from the old player reaches this
            // view.
            it.removeListener(playerListener)
            it.release()
        }
        player = null
        videoUrl = null
        prepared = false
        playState = STATE_IDLE
        controller?.updatePlayState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window frees the player, so a view attached again needs setVideoPath before
        // it plays.
        release()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitTexture(w, h)
    }

    private fun applyAudioAttributes(p: ExoPlayer) {
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
        // Only whether the gain is AUDIOFOCUS_NONE matters here: any other value lets the player
        // handle audio focus itself.
        p.setAudioAttributes(attributes, audioFocusGain != AudioManager.AUDIOFOCUS_NONE)
    }

    /** Sizes the texture to the largest rectangle of the video's aspect that fits [w] x [h]. */
    private fun fitTexture(w: Int, h: Int) {
        if (w <= 0 || h <= 0) return
        val params = textureView.layoutParams as LayoutParams
        if (videoWidth <= 0 || videoHeight <= 0) {
            params.width = LayoutParams.MATCH_PARENT
            params.height = LayoutParams.MATCH_PARENT
        } else if (videoWidth.toLong() * h > videoHeight.toLong() * w) {
            // This branch is reached when the video is wider than the view. For a view of
            // 1080x1920 and a video of 1920x1080, 1920*1920 > 1080*1080, so the width is 1080 and
            // the height is 1080*1080/1920 = 607. The Long products keep the comparison from
            // overflowing Int.
            params.width = w
            params.height = (w.toLong() * videoHeight / videoWidth).toInt()
        } else {
            params.width = (h.toLong() * videoWidth / videoHeight).toInt()
            params.height = h
        }
        params.gravity = Gravity.CENTER
        textureView.layoutParams = params
    }

    private val playerControl = object : MediaController.MediaPlayerControl {
        override fun start() = this@BLVideoView.start()
        override fun pause() = this@BLVideoView.pause()
        override fun getDuration(): Int = this@BLVideoView.getDuration().toInt()
        override fun getCurrentPosition(): Int = this@BLVideoView.getCurrentPosition().toInt()
        override fun seekTo(pos: Int) = this@BLVideoView.seekTo(pos.toLong())
        // Reads the player rather than playState, so it is true only while media actually plays.
        override fun isPlaying(): Boolean = player?.isPlaying == true
        override fun getBufferPercentage(): Int = player?.bufferedPercentage ?: 0
        override fun canPause(): Boolean = true
        override fun canSeekBackward(): Boolean = true
        override fun canSeekForward(): Boolean = true
        override fun getAudioSessionId(): Int = player?.audioSessionId ?: 0
    }

    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_COMPLETED = 5
    }
}
