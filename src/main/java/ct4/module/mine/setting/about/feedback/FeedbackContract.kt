/*
 * Declares the feedback MVP contract: a model with a suspending post of MineFeedbackParam
 * returning ReturnModel, and a presenter base bound to FeedbackView.
 */
package ct4.module.mine.setting.about.feedback

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.common.param.MineFeedbackParam
import ct4.lib.ui.mvp.CT4BasePresenter

interface FeedbackContract {

    interface Model : IBaseModel {

        suspend fun postAppFeedFile(param: MineFeedbackParam) : ReturnModel<@JvmSuppressWildcards Any>
    }

    abstract class Presenter : CT4BasePresenter<FeedbackView>()
}
