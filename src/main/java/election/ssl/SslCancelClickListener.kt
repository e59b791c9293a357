package election.ssl

import android.content.DialogInterface
import android.webkit.SslErrorHandler
import com.evretra.bls.news.news_election.AmericaElectionFragment

/**
 * The click listener for the SSL warning dialog's Cancel button.
 */
class SslCancelClickListener(private val fragment: AmericaElectionFragment, private val handler: SslErrorHandler) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // The choice (-1) is stored on the fragment before the load is aborted.
        fragment.sslErrorChoice = -1
        handler.cancel()
    }

}
