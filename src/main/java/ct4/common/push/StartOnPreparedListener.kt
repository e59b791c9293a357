/*
 * Starts playback of the captured player as soon as it reports prepared.
 */
package ct4.common.push

import android.media.MediaPlayer

class StartOnPreparedListener(
    private val mediaPlayer: MediaPlayer
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        mediaPlayer.start()
    }
}
