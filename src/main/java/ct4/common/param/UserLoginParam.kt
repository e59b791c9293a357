package ct4.common.param

/**
 * <pre>
 * @description: 用户登录请求参数
 */
data class UserLoginParam(
    //区号
    val countryCode: Long = 0,
    //邮箱
    val email: String? = null,
    //登入密码
    val password: String? = null,
    //手机号
    val phone: String? = null,

    val account: String = "",
    val verifyCode: String = "",
    val type: Int = 0,
    val isSecondLogin: Boolean = false,
    val backupCode: String = "",
    val userId: String = "",
    val thirdPlatformType: Int? = null // 第三方登录类型
)
