package app.contract

/**
 * Told when the user closes an ad.
 */
interface AdListener {
    fun onAdClosed()
}
