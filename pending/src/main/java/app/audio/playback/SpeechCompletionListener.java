/*
 * Reports a finished MediaPlayer playback by passing state 1 to the callback held in the shared
 * SpeechPlayerHolder, after logging the completion.
 */
package app.audio.playback;

import android.media.MediaPlayer;

import logging.Logger;

public final class SpeechCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SpeechPlayerHolder holder;

    public SpeechCompletionListener(SpeechPlayerHolder holder, String text) {
        this.holder = holder;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Logger.log("voice", "spreakText,onCompletion");
        holder.callbackListener.notifyState(1);
    }
}
