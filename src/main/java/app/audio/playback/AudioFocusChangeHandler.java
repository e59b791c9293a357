/*
 * Routes system audio focus changes to the AudioFocusCallback registered under the manager's
 * currentId. Each of the four handled codes (gain, loss, transient loss, transient loss with
 * ducking) maps to one callback method, and any other code is logged and dropped. The manager is
 * reached through the FocusManagerRef given at construction, so the lookup runs at each change and
 * follows whichever stream holds focus at that moment.
 */
package app.audio.playback;

import android.media.AudioManager;

import logging.Logger;

public final class AudioFocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {

    public final AudioFocusHolder holder;
    public final FocusManagerRef managerRef;

    public AudioFocusChangeHandler(AudioFocusHolder holder, FocusManagerRef managerRef) {
        this.holder = holder;
        this.managerRef = managerRef;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        Logger.debug(AudioFocusHolder.class, "onAudioFocusChange: " + focusChange);
        FocusManagerRef managerRef = this.managerRef;
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        // Any other code, for example AUDIOFOCUS_GAIN_TRANSIENT, ends here after
                        // the log line.
                        return;
                    }
                    Logger.debug(AudioFocusHolder.class, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    AudioFocusManager manager = managerRef.manager;
                    // currentId is -1 when no stream holds focus; the null check then skips the
                    // call when no callback is registered under that id.
                    AudioFocusManager.AudioFocusCallback listener = manager.listeners.get(manager.currentId);
                    if (listener != null) {
                        listener.onDuck();
                    }
                    return;
                }
                Logger.debug(AudioFocusHolder.class, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
                AudioFocusManager manager = managerRef.manager;
                AudioFocusManager.AudioFocusCallback listener = manager.listeners.get(manager.currentId);
                if (listener != null) {
                    listener.onLossTransient();
                    return;
                }
                return;
            }
            Logger.debug(AudioFocusHolder.class, "onAudioFocusChange: AUDIOFOCUS_LOSS");
            AudioFocusManager manager = managerRef.manager;
            AudioFocusManager.AudioFocusCallback listener = manager.listeners.get(manager.currentId);
            if (listener != null) {
                listener.onLoss();
            }
            return;
        }
        Logger.debug(AudioFocusHolder.class, "onAudioFocusChange: AUDIOFOCUS_GAIN");
        AudioFocusManager manager = managerRef.manager;
        AudioFocusManager.AudioFocusCallback listener = manager.listeners.get(manager.currentId);
        // Null whenever currentId has no registered callback, for instance right after
        // releaseFocus or removeListener reset it to -1.
        if (listener != null) {
            listener.onGain();
        }
    }
}
