package ct4.module.mine.setting

/**
 * Settings screen presenter: sign-out (LogOutClickListener) and the app update check.
 */
class SettingPresenter : SettingContract.Presenter() {

    val settingModel: SettingContract.Model = SettingModel()

    /**
     * Asks the server for a newer version; the view is told only on a complete success.
     */
    fun v2pCheckAppUpdate() {
        launchWithCatch({ runV2pCheckAppUpdate() }, { v2pCheckAppUpdateError(it) })
    }
}
