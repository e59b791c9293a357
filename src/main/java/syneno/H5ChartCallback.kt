package syneno

/**
 * Native requests of the chart WebView itself (not of its page script).
 */
interface H5ChartCallback {
    /**
     * The page opened a file input; the chosen files go to the WebView's filePathCallback.
     */
    fun onChooseFile()
}
