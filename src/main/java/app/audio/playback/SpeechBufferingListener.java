/*
 * Logs MediaPlayer buffering progress, a percentage, under the voice tag and does nothing else.
 */
package app.audio.playback;

import android.media.MediaPlayer;

import logging.Logger;

public final class SpeechBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.log("voice", "spreakText,onBufferingUpdate," + percent);
    }
}
