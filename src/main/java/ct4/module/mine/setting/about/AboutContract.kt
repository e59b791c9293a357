/*
 * Declares the About screen's MVP model marker and a presenter base bound to AboutView.
 */
package ct4.module.mine.setting.about

import ct4.base.mvp.IBaseModel
import ct4.lib.ui.mvp.CT4BasePresenter

interface AboutContract {

    interface IModel : IBaseModel

    abstract class IPresenter : CT4BasePresenter<AboutView>()
}
