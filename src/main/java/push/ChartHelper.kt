package push

import ct4.common.push.NotificationMsgBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.RouteNavigator
import json.JsonHelper

/**
 * Opens what a tapped push points at: its link as a web page, else the message it carries
 * (data {"id", "type", "languageType"}), else the message centre.
 */
object ChartHelper {

    @JvmStatic
    fun handlePush(bean: NotificationMsgBean) {
        val url = bean.attachUrl
        if (!url.isNullOrBlank()) {
            RouteNavigator.openWebPage(url, true, require = false)
            return
        }
        val data = bean.data
        val id = JsonHelper.getValuefromJson(data, "id")?.toLongOrNull()
        if (id != null) {
            val type = JsonHelper.getValuefromJson(data, "type")?.toIntOrNull() ?: bean.type ?: 1
            val languageType = JsonHelper.getValuefromJson(data, "languageType")?.toIntOrNull() ?: 0
            RouteNavigator.openMessageDetail(id, type, languageType)
            return
        }
        RouteBuilder("MINE_MESSAGE_CENTER_ACTIVITY").navigate()
    }

    /** A push tapped while the home screen is running; handled as [handlePush]. */
    @JvmStatic
    fun onPushReceived(bean: NotificationMsgBean) = handlePush(bean)
}
