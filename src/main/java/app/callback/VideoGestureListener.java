/*
 * Turns touches on the video player into gestures, keeping all state in fields between events. A
 * drag does nothing until it travels more than 30 px. After that, each step over 2 px picks a mode
 * once per gesture: horizontal seeks, vertical on the left half changes window brightness,
 * vertical on the right half changes media volume. The overlay shows the current value. On
 * release, a seek is committed to the host activity. A release with no mode counts as a tap: two
 * within 200 ms toggle playback, while a single tap posts a delayed message to the host's UI
 * handler.
 */
package app.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evretra.bls.video.R;
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;
import com.evretra.commonlib.utils.ScreenUtil;
import com.evretra.video.BLVideoView;
import com.galvenia.common.utils.ResourceUtils;

import app.support.UiHelpers;

import logging.Logger;

import format.TimeFormatter;

/**
 * 视频播放手势【手势监听】
 *
 */
public final class VideoGestureListener implements View.OnTouchListener {
    public long startTime;
    /**
     * Wall-clock time of the last single tap in ms. It is reset to 0 after a double tap, so a
     * third quick tap starts a new pair.
     */
    public long lastClickTime;
    public AudioManager audioManager;
    /**
     * Raw screen coordinates of the reference point each MOVE measures from. They are set on DOWN,
     * on crossing the 30 px threshold, and on every accepted step.
     */
    public float touchX;
    public float touchY;
    public boolean pending;
    /**
     * True once the finger has moved more than 30 px from the reference point; MOVE events change
     * nothing before that.
     */
    public boolean moved;
    /**
     * Target position in ms. It starts at the current position on DOWN, accumulates during a seek
     * drag, and is clamped to 0 through the duration.
     */
    public long seekTime;
    /**
     * 0 while undecided, then 1 for seek, 2 for brightness and 3 for volume; once set, it stays
     * for the rest of the gesture.
     */
    public int gestureMode;
    /**
     * Its target is cast to VideoDetailActivity wherever the host is needed, so it must be one.
     */
    public PageCallbacks controller;
    public BLVideoView player;
    public ProgressBar progressBar;
    public TextView infoView;
    public ImageView iconView;
    public FrameLayout overlay;

    /**
     * player, audioManager, controller and the overlay views must all be set before the first
     * touch. Every path returns true, so the view keeps receiving the rest of each gesture.
     */
    @SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // With no player or a zero duration, every event is consumed and ignored.
        if (player == null || 0 == player.getDuration()) return true;
        int action = motionEvent.getAction();
        // Volume is read fresh on each event, so a volume step always starts from the real current
        // level.
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                seekTime = player.getCurrentPosition();
                //初始手势位置
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                moved = false;
                gestureMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float X = motionEvent.getRawX();
                float Y = motionEvent.getRawY();
                //滑动值
                float distanceX = X - touchX;
                float distanceY = Y - touchY;
                Logger.info("VideoDetailActivity", "touch>>>" + distanceX + "  " + distanceY);
                // Before moved is set, this block is skipped. After that, moves of 2 px or less
                // are treated as jitter and the reference point is kept.
                if (moved && (Math.abs(distanceX) > 2.0F || Math.abs(distanceY) > 2.0F)) {
                    touchX = X;
                    touchY = Y;
                    overlay.setVisibility(View.VISIBLE);
                    if (gestureMode == 0) {
                        //左右滑动
                        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                            gestureMode = 1;
                        } else {
                            // touchX has just been updated, so the half-screen test uses where the
                            // finger is now. Example: on a 1080 px wide screen, a vertical drag at
                            // x 400 picks brightness and one at x 700 picks volume.
                            if (touchX <= ScreenUtil.getWidth() * 0.5) {
                                gestureMode = 2;
                            } else {
                                gestureMode = 3;
                            }
                        }
                    }
                    // centerY holds the player view's height in pixels, used as the divisor for
                    // brightness changes.
                    int centerY = player.getHeight();
                    switch (gestureMode) {
                        case 1:
                            Logger.info("VideoDetailActivity", "touch>>>进度" + touchX);
                            long duration = player.getDuration();//毫秒
                            Context context = player.getContext();
                            // Clips under 30 s spread their whole length across the screen width;
                            // longer ones spread 120 s across it. Example with width 1080: a 20000
                            // ms clip gives 18 ms per px, so a 100 px drag adds 1800 ms. Any
                            // longer clip gives 111 ms per px, so the same drag adds about 11.1 s.
                            if (duration < 30000L) {
                                int sWidth = UiHelpers.getScreenWidth(context);
                                int step = (int) (duration / sWidth);
                                seekTime += step * distanceX;
                            } else {
                                int screenWidth2 = UiHelpers.getScreenWidth(context);
                                int step2 = 120000 / screenWidth2;
                                seekTime += step2 * distanceX;
                            }
                            // The icon follows the direction of this step, not of the whole drag.
                            if (distanceX > 0) {
                                iconView.setBackgroundResource(R.drawable.video_ic_progress_speed);
                            } else {
                                iconView.setBackgroundResource(R.drawable.video_ic_progress_backword);
                            }
                            if (seekTime > player.getDuration()) {
                                seekTime = player.getDuration();
                            } else if (seekTime < 0) {
                                seekTime = 0;
                            }
                            String current = TimeFormatter.formatTime(seekTime);
                            String total = TimeFormatter.formatTime(player.getDuration());
                            String time = current + " / " + total;
                            SpannableString ss = new SpannableString(time);
                            // Only the current-time part of the text is coloured.
                            ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.font_5)), 0, current.length(), 33);
                            infoView.setText(ss);
                            // The position is scaled to 0 through 10000. Example: 30000 ms of
                            // 120000 ms gives 2500.
                            int progressNum = (int) ((seekTime * 1.0 / player.getDuration()) * 10000);
                            progressBar.setProgress(progressNum);
                            //停止进度计时并同步进度条
                            VideoDetailActivity host = (VideoDetailActivity) controller.getTarget();
                            Logger.debug("VideoDetailActivity", "stopTiming");
                            // Removing the host's timing task keeps it from running during the
                            // drag; startTiming on release brings it back.
                            host.getUiHandler().removeCallbacks(host.getTimingTask());
                            host.getMediaController().setProgress(progressNum);
                            break;
                        case 2:
                            Logger.info("VideoDetailActivity", "touch>>>亮度" + touchY);
                            Window window = ((Activity) player.getContext()).getWindow();
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            float screenBrightness = attributes.screenBrightness;
                            // A window brightness of 0 or below, meaning no override, starts from
                            // 0.5; tiny positive values are raised to 0.01.
                            if (screenBrightness <= 0.0F) {
                                screenBrightness = 0.5F;
                            } else if (screenBrightness < 0.01F) {
                                screenBrightness = 0.01F;
                            }
                            // Dragging up raises brightness by the step length divided by the
                            // player height. Example: with height 600, a 60 px upward step adds
                            // 0.1. The result is then clamped to 0.01 through 1.
                            attributes.screenBrightness = screenBrightness + -distanceY / centerY;
                            if (attributes.screenBrightness > 1.0F) {
                                attributes.screenBrightness = 1.0F;
                            } else if (attributes.screenBrightness < 0.01F) {
                                attributes.screenBrightness = 0.01F;
                            }
                            window.setAttributes(attributes);
                            // Example: brightness 0.6 shows 60% and sets progress 6000, matching
                            // the 0 to 10000 scale used for seeking.
                            int brightNum = (int) (attributes.screenBrightness * 100.0F);
                            iconView.setBackgroundResource(R.drawable.video_ic_bright);
                            infoView.setText(String.format("%d%%", brightNum));
                            progressBar.setProgress(brightNum * 100);
                            break;
                        case 3:
                            // Only the sign of the step is used. Each accepted step moves the
                            // volume one level, up for an upward drag, clamped to 0 through the
                            // stream maximum.
                            distanceY = -distanceY;
                            int offset = distanceY > 0f ? 1 : distanceY < 0f ? -1 : 0;
                            int temp = streamVolume + offset;
                            temp = Math.max(temp, 0);
                            temp = Math.min(temp, streamMaxVolume);
                            Logger.info("VideoDetailActivity", "touch>>>音量" + "height>>>" + centerY + "current>>>" + temp + "max>>>" + streamMaxVolume + "del>>>" + offset);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, temp, 4);
                            // Example: level 7 of 15 gives 46% by integer division and progress
                            // 4600.
                            int volumeProgress = temp * 100 / streamMaxVolume;
                            volumeProgress = Math.max(volumeProgress, 0);
                            volumeProgress = Math.min(volumeProgress, 100);
                            Logger.info("VideoDetailActivity", "touch>>>volumePercent" + volumeProgress);
                            if (volumeProgress == 0) {
                                iconView.setBackgroundResource(R.drawable.video_ic_volume_forbid);
                            } else {
                                iconView.setBackgroundResource(R.drawable.video_ic_volume_normal);
                            }
                            infoView.setText(String.format("%d%%", volumeProgress));
                            progressBar.setProgress(volumeProgress * 100);
                    }
                }
                // The first event past 30 px only sets moved and moves the reference point; values
                // start changing on the next accepted step.
                if (Math.abs(distanceX) > 30.0F || Math.abs(distanceY) > 30.0F) {
                    moved = true;
                    //重置手势起点
                    touchX = X;
                    touchY = Y;
                    return true;
                } else {
                    break;
                }
            case MotionEvent.ACTION_UP:
                overlay.setVisibility(View.INVISIBLE);
                // A release with no drag mode chosen counts as a tap.
                if (!moved || gestureMode == 0) {
                    long dx = System.currentTimeMillis();
                    Logger.debug("VideoDetailActivity", "double click " + (dx - lastClickTime));
                    // Two releases under 200 ms apart toggle playback. Single-tap messages are
                    // posted with a 250 ms delay, longer than this window, so the first tap's
                    // message is still queued and removing what 1 and 2 stops it from also
                    // running.
                    if (dx - lastClickTime < 200L) {
                        lastClickTime = 0L;
                        //双击暂停/播放
                        VideoDetailActivity host = (VideoDetailActivity) controller.getTarget();
                        if (host.getUiHandler().hasMessages(2)) {
                            host.getUiHandler().removeMessages(2);
                        }
                        if (host.getUiHandler().hasMessages(1)) {
                            host.getUiHandler().removeMessages(1);
                        }
                        host.togglePlay();
                        return true;
                    }
                    // A first tap is remembered here for the double-tap check on the next release.
                    lastClickTime = dx;
                    //判断MediaController是否已经显示
                    VideoDetailActivity host = (VideoDetailActivity) controller.getTarget();
                    // When the media controller is visible the tap queues what 1, otherwise what
                    // 2. Any earlier copy of the same message is removed first, so repeated taps
                    // do not stack duplicates.
                    if (host.getMediaController().getVisibility() == View.VISIBLE) {
                        if (host.getUiHandler().hasMessages(1)) {
                            host.getUiHandler().removeMessages(1);
                        }
                        Message message = new Message();
                        message.what = 1;
                        host.getUiHandler().sendMessageDelayed(message, 250L);
                        return true;
                    }
                    if (host.getUiHandler().hasMessages(2)) {
                        host.getUiHandler().removeMessages(2);
                    }
                    Message message = new Message();
                    message.what = 2;
                    host.getUiHandler().sendMessageDelayed(message, 250L);
                    return true;
                }

                // Brightness and volume were applied on each MOVE, so only a seek has work left at
                // release.
                if (gestureMode != 1) {
                    break;
                }
                int progress = 0;
                // Guards the division, since the duration is read again here.
                if (player.getDuration() != 0) {
                    progress = (int) ((seekTime * 1.0 / player.getDuration()) * 10000);
                }
                VideoDetailActivity host = (VideoDetailActivity) controller.getTarget();
                // When checkTrialTime returns true (the trial has ended), the seek and the restart of timing are
                // left to it.
                if (!host.checkTrialTime(seekTime)) {
                    host.getMediaController().setProgress(progress);
                    host.videoView.seekTo(seekTime);
                    // Restarts the timing task that was removed during the drag.
                    host.startTiming();
                }
                break;
        }
        return true;
    }
}
