/*
 * Hosts three followed-content pages behind a tab strip: a followed-users page looked up by tag,
 * the topic columns (list type 1) and the author columns (list type 2). onCreate builds the title
 * bar, the three tab entries and the navigator. It then builds the ViewPager2 with the matching
 * fragments and a page change listener bound to this activity. A push event handled on a
 * background thread sets hasPushRedPoint and posts its work to the UI thread once the navigator
 * exists.
 */
package com.evretra.bls.news.column.columnfollow.view;

import app.callback.ListenerRouter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.video.spherical.c;
import androidx.viewpager2.widget.ViewPager2;

import com.evretra.bls.news.R;
import com.evretra.bls.news.entity.NewsTypeBean;
import com.evretra.bls.uilib.base.BaseActivity;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.bls.uilib.utils.push.event.HaveFocusRedPointEvent;
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter;
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder;
import com.galvenia.common.utils.StringUtils;

import ct4.common.simpleRouter.Route;

import app.mvp.Presenter;

import pagechange.ColumnPageChangeListener;

import navigator.NewsTypeNavigatorAdapter;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专栏-我关注
 */
@Route(key = "NEWS_ACTIVITY_FOLLOW_LIST", type = 0)
public class ColumnFollowActivity extends BaseActivity {

    public static final int INITIAL_TAB_INDEX = 0;

    public ViewPager2 viewPager;
    public MagicIndicator indicator;
    /**
     * Tab entries in display order; entry i must describe the fragment at index i of the pager's
     * list, so a change to one list must be made to the other too.
     */
    public ArrayList newsTypes;
    public CommonNavigator navigator;
    public boolean hasPushRedPoint;

    public int currentPage = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.news_activity_column_follow_list;
    }

    @Override
    public final Presenter createPresenter() {
        // The activity has no presenter; the list pages create their own.
        return null;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //标题栏
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, findViewById(R.id.fl_actionbar), false);
        actionBarBuilder.titleView.setText(StringUtils.getStringSafe(R.string.column_mine_follow));
        actionBarBuilder.build();

        //Magic Indicator + Viewpager.
        viewPager = findViewById(R.id.view_page_collect_type);
        indicator = findViewById(R.id.v_indicator);

        newsTypes = new ArrayList();
        NewsTypeBean newsTypeBean1 = new NewsTypeBean();
        newsTypeBean1.setTypeName(StringUtils.getStringSafe(R.string.fb_search_niu_user));
        // Each of the three tabs starts without a red point.
        newsTypeBean1.setShowPoint(false);

        NewsTypeBean newsTypeBean2 = new NewsTypeBean();
        newsTypeBean2.setTypeName(StringUtils.getStringSafe(R.string.column_attention_topic));
        newsTypeBean2.setShowPoint(false);

        NewsTypeBean newsTypeBean3 = new NewsTypeBean();
        newsTypeBean3.setTypeName(StringUtils.getStringSafe(R.string.column_attention_authors));
        newsTypeBean3.setShowPoint(false);

        newsTypes.add(newsTypeBean1);
        newsTypes.add(newsTypeBean2);
        newsTypes.add(newsTypeBean3);

        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        NewsTypeNavigatorAdapter commonNavigatorAdapter = new NewsTypeNavigatorAdapter(new ListenerRouter(this, 10), newsTypes);
        navigator.setAdapter(commonNavigatorAdapter);
        indicator.setNavigator(navigator);

        ArrayList fragmentList = new ArrayList();
        fragmentList.add(PageJumpUtil.getFragmentByTag("MINE_FOLLOW_USER_FRAGMENT"));
        // Type 1 makes the fragment and its presenter list topic columns; the adapter uses topic
        // rows for any type other than 2.
        fragmentList.add(new ColumnFollowListFragment(1));
        fragmentList.add(new ColumnFollowListFragment(2));
        Viewpager2Adapter adapter = new Viewpager2Adapter(this, fragmentList);
        viewPager.setAdapter(adapter);
        ///页面切换回调监听
        viewPager.registerOnPageChangeCallback(new ColumnPageChangeListener(ColumnFollowActivity.this));
    }

    /**
     * Delivered on a background thread, so view work goes through runOnUiThread. The flag is set
     * before the loop, and the loop ends right after the single post, which waits until onCreate
     * has assigned the navigator.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void showPushRedEvent(HaveFocusRedPointEvent huaTextBean) {
        hasPushRedPoint = true;
        while (hasPushRedPoint) {
            if (navigator != null) {
                runOnUiThread(new c(3, this, huaTextBean));
                break;
            }
        }
    }
}
