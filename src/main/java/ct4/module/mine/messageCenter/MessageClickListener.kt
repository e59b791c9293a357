/*
 * Opens a notice's detail page through RouteNavigator. A missing id, service type or language is
 * passed as 0, and so is an id that is not numeric.
 */
package ct4.module.mine.messageCenter

import ct4.common.simpleRouter.RouteNavigator
import ct4.module.mine.messageCenter.bean.MessageItem

/**
 * Opens a message of the message centre.
 */
class MessageClickListener {
    fun onMessageClick(item: MessageItem.NoticeListBean) {
        RouteNavigator.openMessageDetail(
            item.id?.toLongOrNull() ?: 0L,
            item.serviceType ?: 0,
            item.content?.languageType ?: 0
        )
    }
}
