/*
 * Gives the focus change handler a fixed path to its AudioFocusManager.
 */
package app.audio.playback;

public final class FocusManagerRef {
    public final AudioFocusManager manager;

    public FocusManagerRef(AudioFocusManager manager) {
        this.manager = manager;
    }
}
