/*
 * Turns a MediaPlayer failure during spoken-text playback into a failure state for the session
 * callback, and writes a diagnostic trail to the "voice" log. The holder is the shared link to
 * that callback. The error and extra codes are matched on their own, one after the other, so one
 * failure can log up to three lines: the raw numbers, a name for the error and a name for the
 * extra.
 */
package app.audio.playback;

import android.media.MediaPlayer;

import logging.Logger;

/**
 * Reports state 2 first, then logs the error and extra codes by name. A code that matches no case
 * is logged only as a number.
 */
public final class SpeechErrorListener implements MediaPlayer.OnErrorListener {
    /**
     * Only callbackListener is read from the holder; it must be non-null when an error arrives, or
     * onError throws before any logging happens.
     */
    public final SpeechPlayerHolder holder;

    public SpeechErrorListener(SpeechPlayerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int error, int extra) {
        // Sent before any log call, so the callback learns of the failure even if nothing below
        // matches.
        holder.callbackListener.notifyState(2);
        Logger.log("voice", "spreakText - Error code: " + error + " Extra code: " + extra);
        // Matches the primary code; for example MEDIA_ERROR_SERVER_DIED adds a named line after
        // the numeric line above.
        switch (error) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Logger.log("voice", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.log("voice", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.log("voice", "MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.log("voice", "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.log("voice", "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.log("voice", "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.log("voice", "MEDIA_ERROR_MALFORMED");
                break;
            default:
                break;
        }
        // Matches extra against a separate set that mixes error and info constants; a value in
        // neither set, such as 0, leaves only the numeric line.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.log("voice", "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.log("voice", "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.log("voice", "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.log("voice", "MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.log("voice", "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.log("voice", "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.log("voice", "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.log("voice", "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            default:
                break;
        }
        // Returning false makes MediaPlayer also call its OnCompletionListener, so state 1 follows
        // state 2.
        return false;
    }
}
