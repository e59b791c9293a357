/*
 * Displays the message center list, with group headers and notice rows mixed in one list.
 * getItemViewType maps Header items to view type 0 and everything else to 1. onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder fills it from items at that position. The
 * items list is public and filled by the activity, which must send the notify calls itself.
 */
package ct4.module.mine.messageCenter

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ct4.module.mine.databinding.MineItemMessageCenterBinding
import ct4.module.mine.databinding.MineItemMessageCenterHeaderBinding
import ct4.module.mine.messageCenter.bean.MessageItem
import dateformat.DateRangeUtil

class MessageListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each MessageViewHolder gets this listener when it is created, so it must be set before rows
     * are first created; holders made earlier keep the old value.
     */
    var clickListener: MessageClickListener? = null

    // 存储消息列表数据（混合类型：分组标题 + 具体消息）
    val items = ArrayList<MessageItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // 创建分组标题ViewHolder
                HeaderViewHolder(
                    MineItemMessageCenterHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                // 创建消息项ViewHolder
                MessageViewHolder(
                    MineItemMessageCenterBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    clickListener = clickListener
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Delegates to the payload overload with an empty list; that overload ignores payloads, so
        // every bind is a full rebind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            // 处理分组标题
            is HeaderViewHolder -> {
                holder.binding.tvHeader.text = (items[position] as MessageItem.Header).title
            }
            // 处理消息项
            is MessageViewHolder -> {
                holder.binding.run {
                    // Every non-Header position must hold a NoticeListBean, or this cast throws.
                    val item = items[position] as MessageItem.NoticeListBean
                    title.text = item.title
                    val text = item.content?.content.orEmpty()
                    // Image tags are removed before HTML parsing so they leave no placeholder
                    // characters. toString then drops styling to leave plain text, and null
                    // content becomes an empty string.
                    val clean = text.replace(Regex("<img[^>]*>"), "")
                    content.text = Html.fromHtml(clean, Html.FROM_HTML_MODE_LEGACY).toString()
                    // A missing publish time is formatted as timestamp 0.
                    time.text = DateRangeUtil.formatTimestamp(item.publishTime ?: 0L)
                    root.setOnClickListener {
                        holder.clickListener?.onMessageClick(item)
                    }
                    // Returning false leaves the touch unconsumed, so the click listener above
                    // still fires.
                    root.setOnTouchListener { _, _ -> false }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 根据数据源类型返回视图类型（0=分组标题，1=消息项）
        return if (items[position] is MessageItem.Header) 0 else 1
    }

    override fun getItemCount(): Int {
        // 返回消息列表总数
        return items.size
    }

    // 分组标题ViewHolder
    class HeaderViewHolder(val binding: MineItemMessageCenterHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    // 消息项ViewHolder（包含多个TextView显示各字段）
    class MessageViewHolder(val binding: MineItemMessageCenterBinding,
                            val clickListener: MessageClickListener?) : RecyclerView.ViewHolder(binding.root){
    }
}
