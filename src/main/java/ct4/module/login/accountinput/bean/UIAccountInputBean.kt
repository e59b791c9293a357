package ct4.module.login.accountinput.bean

/**
 *
 * 输入账号页面的数据，UI相关的数据写在这，不要写在被传递的数据上。
 */
class UIAccountInputBean(
    pageType: Int,
    useType: Int,
    /**
     * 标题
     */
    val title: String,
    /**
     * 是否可以忘记密码
     */
    val forgetVisible: Boolean,
    /**
     * 可以切换使用方式。使用密码或者谷歌验证码、短信验证码。
     */
    val changeUseTypeEnable: Boolean,
    /**
     * 密码输入框的提示
     */
    val passwordHint: String?,
    userInputInfo: UserInputInfoBean = UserInputInfoBean(),
    /**
     * 谷歌验证码的提示，仅在使用方式为：谷歌验证码时生效
     */
    val googleVerifyHint:String? = null,
) : AccountInputBean(pageType, useType, userInputInfo)
