/*
 * Gives the up/down color setting screen an empty model that implements its contract.
 */
package ct4.module.mine.setting.updowncolorsetting

class UpDownColorSettingModel : UpDownColorSettingContract.Model{}
