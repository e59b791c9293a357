/*
 * Turns audio focus callbacks into actions on a VideoDetailActivity. Losing focus pauses the video
 * and sets playPending. Regaining focus resumes only when that flag is set and the player state is
 * 4. Ducking lowers the volume to 0.3, and onFocusSwitched mutes, restores volume or pauses
 * depending on the focus types.
 */
package app.callback;

import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;

import app.audio.playback.AudioFocusManager;

import logging.Logger;

/**
 * 音频焦点监听
 *
 */
public final class AudioFocusListener implements AudioFocusManager.AudioFocusCallback {

    public final VideoDetailActivity activity;

    public AudioFocusListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLossTransient() {
        activity.pauseVideo();
        activity.playPending = true;
    }

    @Override
    public final void onLoss() {
        activity.pauseVideo();
        activity.playPending = true;
    }

    @Override
    public final void onGain() {
        if (activity.videoView.getPlayState() == 4) {
            if (activity.playPending) {
                activity.resumePlayback();
            }
        }
    }

    @Override
    public final void onDuck() {
        activity.videoView.setVolume(0.3f);
    }

    @Override
    public final void onFocusSwitched(int oldType, int newType, int type) {
        activity.blockCount = newType;
        Logger.info("onFocusChange", "oldType==" + oldType + "  newType==" + newType + "  type==" + type);
        // The order of checks matters. newType 1 mutes only while the state is 3; in any other
        // state it falls through to the pause branch. Example: (1, -1, 0) restores full volume,
        // (0, 2, 0) pauses, and newType 0 never changes playback here.
        if (newType == 1 && activity.videoView.getPlayState() == 3) {
            activity.videoView.setVolume(0.0f);
        } else if (oldType == 1 && newType == -1 && type == 0) {
            activity.videoView.setVolume(1.0f);
        } else if (newType != 0) {
            activity.pauseVideo();
            activity.playPending = true;
        }
    }
}
