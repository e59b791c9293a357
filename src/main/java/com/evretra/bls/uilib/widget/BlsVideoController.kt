/*
 * A horizontal bar that acts on a MediaPlayerControl and an Activity. The play button toggles the
 * player and marks the button selected while playing. Dragging the seek bar moves playback to the
 * matching point in the player's duration, and the full-screen button switches the Activity
 * between portrait and landscape. The owner supplies the progress, the maximum and both time texts
 * from outside, and setStyle changes the look for landscape.
 */
package com.evretra.bls.uilib.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.SeekBar
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.databinding.UilibViewVideoControllerBinding

/**
 * The control bar under a video: play/pause, the elapsed time, a seek bar, the length and the
 * full-screen toggle. [setMediaPlayer] connects it to the player.
 */
class BlsVideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val binding = UilibViewVideoControllerBinding.inflate(LayoutInflater.from(context), this)

    private var player: MediaController.MediaPlayerControl? = null
    private var host: Activity? = null

    init {
        orientation = HORIZONTAL
        binding.ivPlay.setOnClickListener {
            // Taps do nothing until setMediaPlayer has supplied a player.
            val p = player ?: return@setOnClickListener
            if (p.isPlaying) p.pause() else p.start()
            updatePlayState()
        }
        binding.ivFullscreen.setOnClickListener {
            val activity = host ?: return@setOnClickListener
            // Any orientation other than landscape, including the unspecified default, turns to
            // landscape; landscape turns back to portrait.
            activity.requestedOrientation =
                if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val p = player ?: return
                // Only user drags seek, so progress set through setProgress does not move
                // playback. A max of 0 would divide by zero.
                if (fromUser && seekBar.max > 0) {
                    // Long math keeps the product from overflowing. Progress 250 of max 1000 on a
                    // 600000 ms video seeks to 150000 ms.
                    p.seekTo((p.duration.toLong() * progress / seekBar.max).toInt())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** The player the buttons and the seek bar act on. */
    fun setMediaPlayer(player: MediaController.MediaPlayerControl?) {
        this.player = player
        updatePlayState()
    }

    /** The screen the full-screen button turns. */
    fun setMediaAction(activity: Activity) {
        host = activity
    }

    fun updatePlayState() {
        // With a null player, the button shows the not-playing state.
        binding.ivPlay.isSelected = player?.isPlaying == true
    }

    fun setMaxProcess(max: Int) {
        binding.seekBar.max = max
    }

    fun getMaxProgress(): Int = binding.seekBar.max

    fun setProgress(progress: Int) {
        binding.seekBar.progress = progress
        updatePlayState()
    }

    fun setNowTimeText(text: CharSequence?) {
        binding.tvNowTime.text = text
    }

    fun setTotalTimeText(text: CharSequence?) {
        binding.tvTotalTime.text = text
    }

    /** 0 portrait, 1 landscape (full screen). */
    fun setStyle(style: Int) {
        binding.ivFullscreen.isSelected = style == 1
        // Full screen gets a solid bar background; portrait leaves it transparent.
        setBackgroundResource(if (style == 1) R.color.uilib_video_controller_bg else android.R.color.transparent)
    }
}
