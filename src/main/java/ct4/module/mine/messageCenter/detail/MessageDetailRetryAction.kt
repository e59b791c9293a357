/*
 * Retry callback that reloads the notice detail on the given activity.
 */
package ct4.module.mine.messageCenter.detail

class MessageDetailRetryAction(private val activity: MessageDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.loadNoticeDetail()
    }
}
