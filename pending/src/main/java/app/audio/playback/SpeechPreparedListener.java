/*
 * Starts speech playback once MediaPlayer has prepared its source: the text given at construction
 * is stored on the callback's session, then a VoiceEvent carrying state 0, that text and the
 * session's VoiceBean is posted on the default EventBus, and only then is the holder's player
 * started.
 */
package app.audio.playback;

import android.media.MediaPlayer;

import com.evretra.bls.uilib.voice.VoiceBean;
import com.evretra.bls.uilib.voice.VoiceEvent;
import com.evretra.bls.uilib.voice.VoiceSession;
import com.evretra.bls.uilib.voice.VoiceSessionCallback;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

public final class SpeechPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SpeechPlayerHolder holder;
    public final String text;

    public SpeechPreparedListener(SpeechPlayerHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Logger.log("voice", "spreakText,onPrepared");
        SpeechPlayerHolder holder = this.holder;
        VoiceSessionCallback callback = holder.callbackListener;
        VoiceSession session = callback.session;
        session.text = text;
        VoiceBean bean = session.getVoiceBean();
        EventBus.getDefault().post(new VoiceEvent(0, session.text, bean));
        // Start comes after the post, so the event is sent before audio begins.
        holder.player.start();
    }
}
