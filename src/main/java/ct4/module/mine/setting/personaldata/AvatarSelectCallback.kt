package ct4.module.mine.setting.personaldata

import ct4.common.helper.PickMediaResult

/**
 * The avatar picker's result: a picked (and cropped) picture is uploaded.
 */
class AvatarSelectCallback(private val activity: PersonalDataActivity) : (PickMediaResult?) -> Unit {
    override fun invoke(result: PickMediaResult?) {
        val path = result?.path ?: return
        activity.viewModel.getUploadAccess(path)
    }
}
