/*
 * Holds an optional nickname and avatar, both null by default.
 */
package ct4.module.mine.setting.personaldata.bean

data class ModifyUserMsgBean(val nickname: String? = null,val avatar: String? = null)
