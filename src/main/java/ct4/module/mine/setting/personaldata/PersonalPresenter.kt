package ct4.module.mine.setting.personaldata

import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.mine.setting.personaldata.bean.ModifyUserMsgBean

/**
 * Personal data: storage access for the avatar upload and saving nickname and avatar.
 */
class PersonalPresenter : CT4BasePresenter<PersonalDataView>() {

    val model: PersonalDataContract.Model = PersonalModel()

    /** Asks for the upload access of a picture (file type 1) and hands it on with [path]. */
    fun getUploadAccess(path: String) {
        view?.onPause2()
        launchDef({
            val result = model.getUploadAccess(1)
            view?.onAttach()
            val bean = result.data
            if (result.completeSuccess && bean != null) {
                view?.uploadAvatar(bean, path)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    fun modifyUserInfo(userInfo: ModifyUserMsgBean) {
        view?.onPause2()
        launchDef({
            val result = model.modifyUserInfo(userInfo)
            view?.onAttach()
            if (result.completeSuccess) {
                view?.onModifyUserSuccess(userInfo)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
