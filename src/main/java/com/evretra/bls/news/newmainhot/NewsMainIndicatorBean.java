package com.evretra.bls.news.newmainhot;

import androidx.fragment.app.Fragment;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.galvenia.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the news pages' indicator: its title, its tab id (the id tab-change events name) and
 * the route key of the page it shows.
 */
public class NewsMainIndicatorBean {
    /** The tab id of the flash list. */
    public static final int TAB_FLASH = 3;

    public final String title;
    public final int tabId;
    public final String routeKey;

    public NewsMainIndicatorBean(String title, int tabId, String routeKey) {
        this.title = title;
        this.tabId = tabId;
        this.routeKey = routeKey;
    }

    public int getTabId() {
        return tabId;
    }

    /** A new page for this tab, made by the router from its route key. */
    public Fragment createFragment() {
        return PageJumpUtil.getFragmentByTag(routeKey);
    }

    /** The tab title, as the indicator shows it. */
    @Override
    public String toString() {
        return title;
    }

    /** The tabs of the flash home: the flash list. */
    public static List<NewsMainIndicatorBean> createFlashIndicators() {
        List<NewsMainIndicatorBean> list = new ArrayList<>();
        list.add(new NewsMainIndicatorBean(ResourceUtils.getString3(R.string.news_flash), TAB_FLASH, "FLASH_FRAGMENT_KEY"));
        return list;
    }
}
