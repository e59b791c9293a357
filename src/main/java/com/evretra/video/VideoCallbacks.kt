package com.evretra.video

/**
 * The callbacks a [BLVideoView] reports to, in the roles of MediaPlayer's listeners. Every method
 * has an empty default, so an implementer overrides only what it handles.
 */
object VideoCallbacks {

    /** Told once the video is prepared (its duration is known). */
    interface Action {
        fun onPrepared(view: BLVideoView) {}
    }

    /** Told when playback reached the end. */
    interface Listener {
        fun onCompletion(view: BLVideoView) {}
    }

    /** Told a playback error: [what] is media3's error code; true when handled. */
    interface PlayerCallback {
        fun onError(view: BLVideoView, what: Int, extra: Int): Boolean = false
    }

    /** Told playback information (buffering start/end, first frame), as MediaPlayer's MEDIA_INFO_* codes. */
    interface ControlCallback {
        fun onInfo(view: BLVideoView, what: Int, extra: Int): Boolean = false
    }
}
