/*
 * Binds each comment record into a row that shows the other user's avatar, name and comment, the
 * current user's reply, and the linked news item's cover and title. Status codes decide what is
 * shown: 0 on either comment marks it deleted and swaps in placeholder text, and news status 0 or
 * 2 hides the cover and replaces the title. Tapping a row asks the presenter to open the news
 * item, and a clickable suffix on the reply opens its first image.
 */
package com.evretra.bls.video.infocomment.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.utils.BlankCheckUtils
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.SpanUtils
import com.evretra.bls.uilib.widget.expression.util.BlExpressionTextView
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import com.evretra.bls.video.R
import com.evretra.bls.video.infocomment.presenter.ImpInfoCommentPresenter
import com.evretra.bls.video.infocomment.view.bean.InfoCommentBean
import com.galvenia.common.utils.ResourceUtils
import dateformat.DateRangeUtil
import ct4.common.user.UserSession
import resource.getStringOf

class InfoCommentAdapter(private val presenter: ImpInfoCommentPresenter, private val context: Context?) : ListDataAdapter<RecyclerView.ViewHolder, InfoCommentBean>() {
    private val mData get() = dataList
    /**
     * This news status value means the item was removed. It and status 0 both hide the cover image
     * and show the same off-shelf title text.
     */
    private val removedStatus = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.video_item_comment_interact, parent, false)
        return InfoCommentHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contentHolder = holder as InfoCommentHolder
        val data = mData[position] as InfoCommentBean
        val toUserInfo = data.reply.commentUser
        data.rootComment
        // The row's upper text comes from data.reply and its lower text from data itself, so
        // reply.status governs commentView and status governs replyView.
        val commentIsDeleted = data.reply.status == 0
        val replyIsDeleted = data.status == 0
        val isOffShelf = data.news.status == 0
        val isRemoved = data.news.status == removedStatus
        // 头像、姓名
        val headUrl = toUserInfo.headImg
        val userName = toUserInfo.nickName
        ImageLoader.loadAvatar(context!!, headUrl, userName, contentHolder.avatarView!!)
        contentHolder.nameView!!.text = toUserInfo.nickName

        // 时间
        contentHolder.timeView!!.text = DateRangeUtil.format(data.reply.commentTime)
        // The reply line is always attributed to the signed-in user from the session, not to any
        // field of the record.
        contentHolder.replyUserView!!.text = String.format("@%s", UserSession.instance.userName)
        //  展示图片
        ImageLoader.loadRoundImage(context!!, data.news.imageInfoModel.url, contentHolder.videoImageView!!, 2f)
        // The image is loaded even when it will be hidden. Visibility is set on every bind because
        // holders are recycled, and the cover shows only when the URL is non-blank and the news
        // status is neither 0 nor 2.
        contentHolder.videoImageView!!.visibility = if (!BlankCheckUtils.isBlank(data.news.imageInfoModel.url) && !isRemoved && !isOffShelf) View.VISIBLE else View.GONE
        contentHolder.dividerView!!.visibility = if (position == mData.size - 1) View.GONE else View.VISIBLE
        contentHolder.containerView!!.setOnClickListener {
            // The position is captured when the row is bound, and the record is read from the list
            // again when the tap happens.
            presenter.p2vClickInfo(mData[position] as InfoCommentBean)
        }
        // 是否被删除
        if (commentIsDeleted) {
            contentHolder.commentView!!.text = contentHolder.getStringOf(R.string.video_replay_deleted)
        } else {
            contentHolder.commentView!!.text = data.reply.comment
        }
        // 是否被删除
        if (replyIsDeleted) {
            contentHolder.replyView!!.text = contentHolder.getStringOf(R.string.video_replay_deleted)
        } else {
            // Setting the text first also clears any image link appended during an earlier bind of
            // this recycled holder, so links never stack up.
            contentHolder.replyView!!.text = data.comment
            // 图片
            if (data.imageInfoModel != null && data.imageInfoModel.size > 0 && !BlankCheckUtils.isBlank(data.imageInfoModel[0].url)) {
                val imageUrl = data.imageInfoModel[0].url
                SpanUtils.appendExpressionClickable(contentHolder.replyView, context!!.resources.getString(R.string.video_comment_show_image), ResourceUtils.getColor(R.color.font_9)) {
                    presenter.v2pClickImage(imageUrl)
                }
            }
        }

        if (isOffShelf) {
            contentHolder.titleView!!.text = contentHolder.getStringOf(R.string.vip_rm_from_shelves)
        } else if (isRemoved) {
            contentHolder.titleView!!.text = contentHolder.getStringOf(R.string.vip_rm_from_shelves)
        } else {
            contentHolder.titleView!!.text = data.news.title
        }
    }

    inner class InfoCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView? = itemView.findViewById(R.id.iv_user_head)
        val nameView: TextView? = itemView.findViewById(R.id.tv_user_name)
        val timeView: TextView? = itemView.findViewById(R.id.tv_comment_time)
        val commentView: BlExpressionTextView? = itemView.findViewById(R.id.tv_comment_context)
        val replyView: BlExpressionTextView? = itemView.findViewById(R.id.tv_replay_context)
        val titleView: TextView? = itemView.findViewById(R.id.tv_video_title)
        val videoImageView: ImageView? = itemView.findViewById(R.id.iv_video_image)
        val replyUserView: TextView? = itemView.findViewById(R.id.tv_replay_user)
        val dividerView: View? = itemView.findViewById(R.id.view_line)
        val containerView: ConstraintLayout? = itemView.findViewById(R.id.cl_video_contain)
    }
}
