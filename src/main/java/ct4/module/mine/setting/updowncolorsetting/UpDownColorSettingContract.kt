/*
 * Declares the model contract for the up/down color setting screen, which adds nothing to
 * IBaseModel.
 */
package ct4.module.mine.setting.updowncolorsetting

import ct4.base.mvp.IBaseModel

interface UpDownColorSettingContract {
    interface Model : IBaseModel {
    }
}
