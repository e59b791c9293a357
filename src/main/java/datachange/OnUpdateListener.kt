package datachange

/**
 * Told that the data behind a view has changed, so the view can redraw.
 */
fun interface OnUpdateListener {
    fun onUpdate()
}
