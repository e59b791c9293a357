/*
 * Frees the player once playback completes, using the instance captured at construction rather
 * than the callback argument.
 */
package ct4.common.push

import android.media.MediaPlayer

class ReleaseOnCompletionListener(
    private val mediaPlayer: MediaPlayer
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        mediaPlayer.release()
    }
}
