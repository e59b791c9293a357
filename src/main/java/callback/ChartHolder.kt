package callback

/**
 * What the event detail's model hands back: the event as JSON, a page of its AI news as JSON, or
 * the message of a failed request.
 */
interface ChartHolder {
    fun onEventDetailLoaded(json: String?)

    fun onAiNewsLoaded(json: String?)

    fun onError(e: String?)
}
