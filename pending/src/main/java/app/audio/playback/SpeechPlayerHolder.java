/*
 * Holds the player, error listener and session callback that the speech listeners read through one
 * shared holder reference.
 */
package app.audio.playback;

import android.media.MediaPlayer;

import com.evretra.bls.uilib.voice.VoiceSessionCallback;

public final class SpeechPlayerHolder {
    public MediaPlayer player;
    public SpeechErrorListener errorListener;
    public VoiceSessionCallback callbackListener;
}
