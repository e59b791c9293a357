package ct4.module.mine.setting.accountSecurity

/**
 * One third-party account bound to the user. platformType: 1 fastbull, 2 Google, 3 Facebook;
 * id is the binding's id, sent back to unbind it.
 */
data class UserThirdBindBean(
    val id: String? = null,
    val platformType: Int? = null,
    val thirdId: String? = null,
    val nickName: String? = null
)
