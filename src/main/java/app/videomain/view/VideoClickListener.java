/*
 * Declares a single callback for a clicked video item.
 */
package app.videomain.view;

import com.evretra.bls.video.videomain.entity.VideoBean;

import app.mvp.Presenter;

public interface VideoClickListener extends Presenter {
    /**
     * 视图->点击事件
     */
    void v2pOnVideoClick(VideoBean videoBean);
}
