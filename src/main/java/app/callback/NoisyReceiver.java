/*
 * Listens for the platform broadcast sent when audio is about to become noisy, such as when
 * headphones are unplugged. It stops a VideoDetailActivity's player only when its state is 3.
 */
package app.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;

import logging.Logger;

/**
 * 耳机插入监听
 *
 */
public final class NoisyReceiver extends BroadcastReceiver {

    public final VideoDetailActivity activity;

    public NoisyReceiver(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is logged before the check, so every broadcast received leaves a debug line,
        // even ones that trigger nothing.
        Logger.debug("VideoDetailActivity", "action == " + action);
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            Logger.debug("VideoDetailActivity", "耳机检测：没有插入");
            if (activity.videoView.getPlayState() == 3) {
                activity.pauseAndStop();
            }
        }
    }
}
