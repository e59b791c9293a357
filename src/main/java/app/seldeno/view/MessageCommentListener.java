package app.seldeno.view;

import com.evretra.bls.video.seldeno.entity.MessageCommentBean;

import app.mvp.Presenter;

/**
 * 评价消息交互的接口
 */

public interface MessageCommentListener extends Presenter {
    /**
     * 视图2列表层：用户点击了图片
     *
     * @param url 跳转的图片地址
     */
    void v2pClickImage(String url);

    /**
     * 视图2列表层：用户点击了视频
     *
     * @param comment 视频资讯
     */
    void p2vClickVideo(MessageCommentBean comment);
}
