/*
 * Display contract for the main video screen: video lists, banners, load status and messages, plus
 * the inherited video click callback.
 */
package app.videomain.view;

import com.evretra.bls.uilib.utils.banner.BannerBean;
import com.evretra.bls.video.videomain.entity.VideoMainBean;

import java.util.List;

public interface VideoMainView extends VideoClickListener {

    /**
     * 显示视频资讯数据
     */
    void showVideos(List<VideoMainBean> videoBeans);

    /**
     * 显示状态
     */
    void showStatus(String url, boolean hasMore);

    /**
     * 显示提示信息
     */
    void showMessage(String error);

    void showBanners(List<BannerBean> list);
}
