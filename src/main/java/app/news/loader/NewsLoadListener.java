/*
 * Sets the callback contract for news paging: one method delivers a loaded page, and the other a
 * status change.
 */
package app.news.loader;

import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;

/**
 * 新闻加载回调接口
 */
public interface NewsLoadListener {
    /**
     * 新闻加载完成回调
     * @param pageBean 分页数据实体类
     */
    void onPageLoaded(PageByIndexReturnBean<MarketNewsBean> pageBean);

    /**
     * Delivers a status string with a flag for whether loading is in progress.
     */
    void onStatus(String status, boolean isLoading);
}
