package ct4.module.mine.setting.about

/**
 * Presenter of the about screen; it keeps whether an update check is under way.
 */
class AboutPresenter : AboutContract.IPresenter() {

    /** True from the start of an update check until its result is back. */
    var isChecking = false
}
