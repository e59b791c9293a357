package ct4.common.entity

import androidx.annotation.Keep
import ct4.common.entity.user.UserInfo

/**
 * The logged-in user as the login calls return it and as it is cached in preferences
 * ("key_user_info_<env>"). specialType 1 marks a third-party account that still needs binding.
 */
@Keep
data class UserBean(
    val userId: Long = 0,
    val token: String = "",
    var userInfo: UserInfo? = null,
    val specialType: Int = 0,
    /** How the user signed in (the server's login type), passed on to the account H5 pages. */
    val loginMethod: String? = null,
    /** The trading account the user used last, as the server reports it. */
    val lastAcctItem: ct4.common.entity.account.TradeAccountInfoBean? = null,
    /** The user's profile as the server sends it, with the membership (memberStatus, memberExpireTime). */
    val userProfile: app.user.profile.UserProfile? = null,
) {
    /** The user's nickname, as the news and video modules read it. */
    fun getNickName(): String? = userInfo?.nickname
}
