/*
 * Arbitrates audio focus among numbered streams through one lazily created instance. requestFocus
 * asks the system for transient focus, tells every other registered callback that focus switched
 * and records the stream as currentId. releaseFocus hands focus to -1 for the current stream only,
 * and removeListener abandons system focus once no callbacks remain. The AudioFocusHolder is built
 * on the first requestFocus and reused, while system changes come back through
 * AudioFocusChangeHandler to the callback under currentId.
 */
package app.audio.playback;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import aop.advice2.AppUtils;

import androidx.collection.ArrayMap;

import logging.Logger;

public final class AudioFocusManager {
    public static AudioFocusManager instance;

    public ArrayMap<Integer, AudioFocusCallback> listeners;
    public int currentId;
    /**
     * currentId as it stood when the last requestFocus began; passed as the third argument to
     * every onFocusSwitched.
     */
    public int previousId;
    public AudioFocusHolder focusHolder;
    public FocusManagerRef listenerRef;

    /**
     * The first call builds the manager with an empty callback map, currentId -1 and the
     * FocusManagerRef the change handler will use; later calls return that same object.
     */
    public static AudioFocusManager getInstance() {
        if (instance == null) {
            AudioFocusManager manager = new AudioFocusManager();
            manager.listeners = new ArrayMap<>();
            manager.currentId = -1;
            manager.listenerRef = new FocusManagerRef(manager);
            instance = manager;
        }
        return instance;
    }

    public final void removeListener(int streamId) {
        ArrayMap<Integer, AudioFocusCallback> listeners = this.listeners;
        listeners.remove(streamId);
        // System focus is abandoned only when the last callback is removed, and abandoning takes
        // the same listener (before API 26) or request object (API 26 and later) used to request
        // it, so the ones kept in the holder are passed back.
        if (listeners.keySet().size() == 0) {
            AudioFocusHolder holder = focusHolder;
            if (holder == null) {
                return;
            }
            AudioManager manager = holder.audioManager;
            if (manager != null) {
                AudioFocusChangeHandler changeListener = holder.focusListener;
                if (changeListener != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        int result = manager.abandonAudioFocus(changeListener);
                        Logger.debug(AudioFocusHolder.class, "releaseAudioFocus: SDK_INT < " + Build.VERSION_CODES.O + " =" + result);
                    } else {
                        AudioFocusRequest focusRequest = holder.focusRequest;
                        if (focusRequest != null) {
                            int result = manager.abandonAudioFocusRequest(focusRequest);
                            Logger.debug(AudioFocusHolder.class, "releaseAudioFocus: SDK_INT >= " + Build.VERSION_CODES.O + " =" + result);
                        }
                    }
                }
                Logger.debug(AudioFocusHolder.class, "releaseAudioFocus");
            }
            // Reset even when no holder manager exists, so later focus changes look up id -1.
            currentId = -1;
        }
    }

    public final void requestFocus(int streamId) {
        // Saved before currentId changes; for example, with currentId 3, requestFocus(5) sets
        // previousId 3 and the others receive onFocusSwitched(3, 5, 3).
        previousId = currentId;
        if (focusHolder == null) {
            AudioManager manager = (AudioManager) AppUtils.getApplication().getSystemService("audio");
            AppUtils.getApplication();
            AudioFocusHolder obj = new AudioFocusHolder();
            obj.audioManager = manager;
            focusHolder = obj;
        }
        AudioFocusHolder holder = focusHolder;
        FocusManagerRef listenerRef = this.listenerRef;
        if (holder.focusListener == null) {
            holder.focusListener = new AudioFocusChangeHandler(holder, listenerRef);
        }
        AudioManager manager = holder.audioManager;
        if (manager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Stream 3 is AudioManager.STREAM_MUSIC and duration 2 is
                // AUDIOFOCUS_GAIN_TRANSIENT, matching the transient request built for API 26 and
                // later.
                int result = manager.requestAudioFocus(holder.focusListener, 3, 2);
                Logger.debug(AudioFocusHolder.class, "requestAudioFocus: SDK_INT < " + Build.VERSION_CODES.O + " =" + result);
            } else {
                // Built once and kept, since removeListener abandons focus with this same object.
                if (holder.focusRequest == null) {
                    holder.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                            .build())
                            .setOnAudioFocusChangeListener(holder.focusListener)
                            .build();
                }
                // The result code is only logged; callbacks are notified and currentId is set
                // whether or not focus was granted.
                int result = manager.requestAudioFocus(holder.focusRequest);
                Logger.debug(AudioFocusHolder.class, "requestAudioFocus: SDK_INT >= " + Build.VERSION_CODES.O + " =" + result);
            }
        }
        ArrayMap<Integer, AudioFocusCallback> listeners = this.listeners;
        for (Integer key : listeners.keySet()) {
            // key is an Integer, so != unboxes it against the int streamId; the requesting stream
            // gets no onFocusSwitched.
            if (key != streamId) {
                AudioFocusCallback listener = listeners.get(key);
                if (listener != null) {
                    // currentId still holds the old stream here, so the first and third arguments
                    // are equal on this path.
                    listener.onFocusSwitched(currentId, streamId, previousId);
                }
            }
        }
        currentId = streamId;
    }

    public final void releaseFocus(int streamId) {
        // Only the stream that currently holds focus can release it. System focus itself stays
        // held until removeListener empties the map.
        if (streamId != currentId) {
            return;
        }
        ArrayMap<Integer, AudioFocusCallback> listeners = this.listeners;
        for (Integer key : listeners.keySet()) {
            if (key != streamId) {
                AudioFocusCallback listener = listeners.get(key);
                if (listener != null) {
                    listener.onFocusSwitched(streamId, -1, previousId);
                }
            }
        }
        currentId = -1;
    }

    /**
     * Per-stream receivers: the first four mirror system focus changes for the current stream, and
     * onFocusSwitched reports hand-overs between streams to the others.
     */
    public interface AudioFocusCallback {
        void onGain();

        void onDuck();

        void onLoss();

        void onLossTransient();

        void onFocusSwitched(int oldStreamId, int newStreamId, int previousStreamId);
    }
}
