package ct4.common.entity.user

import androidx.annotation.Keep

/**
 * The user's push settings: the language of the notices and a switch (1 on, 0 off) per kind.
 */
@Keep
data class NoticePushBean(
    var noticeLang: String? = null,
    var sysPushStatus: Int? = null,
    var aiNewsPushStatus: Int? = null,
    var calendarPushStatus: Int? = null,
    var accountPushStatus: Int? = null,
    var alertPushStatus: Int? = null,
    var announceNoticeStatus: Int? = null,
)
