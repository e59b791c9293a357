/*
 * Keeps the AudioManager, the built focus request and the change handler that AudioFocusManager
 * creates lazily and reuses.
 */
package app.audio.playback;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class AudioFocusHolder {
    public AudioManager audioManager;
    public AudioFocusRequest focusRequest;
    public AudioFocusChangeHandler focusListener;
}
