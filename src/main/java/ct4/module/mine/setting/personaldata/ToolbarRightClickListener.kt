package ct4.module.mine.setting.personaldata

import ct4.module.mine.R
import ct4.module.mine.setting.personaldata.bean.ModifyUserMsgBean

/**
 * "Save" in the tool bar: an empty nickname is refused; with nothing changed the screen closes;
 * otherwise the changed nickname and the uploaded avatar are saved.
 */
class ToolbarRightClickListener(private val activity: PersonalDataActivity) : () -> Unit {
    override fun invoke() {
        val nickname = activity.binding.nickName.text?.toString()?.trim().orEmpty()
        if (nickname.isEmpty()) {
            activity.showToast(R.string.mine_nickname_empty)
            return
        }
        val changedName = nickname.takeIf { it != activity.originalNickname }
        val avatar = activity.pendingPath
        if (changedName == null && avatar == null) {
            activity.finish()
            return
        }
        activity.viewModel.modifyUserInfo(ModifyUserMsgBean(changedName, avatar))
    }
}
