/*
 * Callbacks the feedback presenter uses to report a post's outcome.
 */
package ct4.module.mine.setting.about.feedback

import ct4.base.mvp.BaseView

interface FeedbackView : BaseView {

    /**
     * 显示网络异常状态
     */
    fun showNetworkError()

    fun onFeedbackSuccess()
}
