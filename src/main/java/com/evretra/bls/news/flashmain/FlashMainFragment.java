/*
 * Main flash news screen: a tab strip of titles above a ViewPager2 whose pages are child fragments
 * built from the same indicator list, plus a market panel that slides away, and search, setting
 * and notice icons. initView binds the views into fields, and onViewCreated then wires listeners,
 * builds tabs and pages and marks the presenter ready, so initView has to run first. EventBus
 * handlers on the main thread react to login, tab change, market title and unread message events.
 * The presenter holds the page state and decides when the guide may proceed.
 */
package com.evretra.bls.news.flashmain;

import app.callback.LanguageUtils;
import com.evretra.bls.news.flashmain.ClickAction;
import app.listener.ClickDispatcher;
import app.listener.ClickHandler;
import app.click.ClickListener;
import calendar.CalendarConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.mvp.Presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.evretra.bls.news.R;
import com.evretra.bls.news.flashlist.view.FlashListFragment;
import com.evretra.bls.news.newmainhot.NewsMainIndicatorBean;
import com.evretra.bls.uilib.base.statistics.StatisticsBaseFragment;
import com.evretra.bls.uilib.event.RefreshUnReadMsgEvent;
import com.evretra.bls.uilib.event.SimpleEvent;
import com.evretra.bls.uilib.helper.NoticeHelper;
import com.evretra.bls.uilib.module.common.event.LoginChangeEvent;
import com.evretra.bls.uilib.module.common.event.TabChangeEvent;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.bls.uilib.widget.SlideFrameLayout;
import com.evretra.bls.uilib.widget.SuperTextView;
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;

import ct4.common.simpleRouter.Route;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

@Route(key = "FLASH_MAIN_FRAGMENT_KEY", type = 1)
public class FlashMainFragment extends StatisticsBaseFragment {

    /**
     * Kept from initView so later event handlers can look up views that are not held in fields.
     */
    public View rootView;

    public MagicIndicator indicatorContainer;
    public ViewPager2 viewPager;

    public ImageView searchIcon;
    public ImageView settingIcon;

    /**
     * Position i here matches page i of the pager and fragment i in fragments; changeTab and
     * PageChangeListener index these lists by pager position.
     */
    public List<NewsMainIndicatorBean> indicators;
    public ArrayList<Fragment> fragments;

    /**
     * Built with the fragment itself; onViewCreated and onResume write its state and ready fields
     * directly.
     */
    public final FlashMainPresenter presenter = new FlashMainPresenter(this);

    // 侧拉条
    public FrameLayout openMarketFrame;
    /**
     * Panel that hideMarketView slides down and then sets to GONE.
     */
    public SlideFrameLayout marketContent;
    /**
     * Clicking it routes to the message center through ClickAction(1).
     */
    public SuperTextView noticeRedDot;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginChange(LoginChangeEvent event) {
        // Only a login touches NoticeHelper; a logout skips straight to hiding the dot.
        if (event.isLogin()) {
            NoticeHelper.getInstance();
        }
        // 红点始终隐藏
        noticeRedDot.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetMarketViewTitle(SimpleEvent event) {
        // Only the market-title type is handled; other SimpleEvent types change nothing.
        if (event.type.equals(SimpleEvent.TYPE_MARKET_VIEW_TITLE)) {
            // The flag key ends with the current language id, so each language keeps its own
            // first-open state. A missing key reads as true and shows the first-time icon: a fresh
            // install shows iv_open_first_in and hides iv_open.
            if (aop.advice2.AppUtils.getApplication().getSharedPreferences("SP_NAME_COMMON", Context.MODE_PRIVATE).getBoolean("SP_KEY_FIRST_OPEN_SLIDE_FRAME" + LanguageUtils.getLanguageId(), true)) {
                rootView.findViewById(R.id.iv_open_first_in).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_open).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.iv_open_first_in).setVisibility(View.GONE);
                rootView.findViewById(R.id.iv_open).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.news_fragment_main;
    }

    @Override
    public final void initView(View view, Object savedInstanceState) {
        rootView = view;

        settingIcon = view.findViewById(R.id.iv_setting);
        searchIcon = view.findViewById(R.id.iv_search);
        noticeRedDot = view.findViewById(R.id.tvNoticeRedDot);

        marketContent = view.findViewById(R.id.v_market_content);

        openMarketFrame = view.findViewById(R.id.openMarketFrame);
        indicatorContainer = view.findViewById(R.id.indicator_container);
        viewPager = view.findViewById(R.id.view_page);
        // Calls the handler directly so the correct open icon shows on first display instead of
        // waiting for an event.
        onSetMarketViewTitle(new SimpleEvent(SimpleEvent.TYPE_MARKET_VIEW_TITLE));

        view.findViewById(R.id.openMarketFrame).setOnClickListener(new ClickListener(this, 6));
        // The fold icon and a slide on the panel both end in hideMarketView.
        view.findViewById(R.id.iv_fold).setOnClickListener($ -> hideMarketView());

        // Logged-out users get the login page from the notice icon; logged-in users get no action
        // from it.
        view.findViewById(R.id.ivNotice).setOnClickListener(new ClickAction(0));
        noticeRedDot.setOnClickListener(new ClickAction(1));

        NoticeHelper.getInstance();
        noticeRedDot.setVisibility(View.GONE);
    }

    @BLFastClickLimit
    private void onClickSearch() {
        PageJumpUtil.openMainSearch(0);
    }

    public static void performSearchClick(FlashMainFragment fragment) {
        fragment.onClickSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(TabChangeEvent event) {
        if (event.getParentTabId() == 3) {
            // 快讯首页
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getItemCount() > 1) {
                int subTabId = event.getSubTabId();
                int index = 0;
                for (int i = 0; i < indicators.size(); i++) {
                    NewsMainIndicatorBean indicatorBean = indicators.get(i);
                    if (indicatorBean.getTabId() == subTabId) {
                        index = i;
                        break;
                    }
                }
                // Jumps without a smooth scroll, and the indicator is moved to the same index at
                // zero offset so its highlight lands on the tab at once.
                viewPager.setCurrentItem(index, false);
                indicatorContainer.onPageScrolled(index, 0.0f, 0);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectChangeEvent(RefreshUnReadMsgEvent event) {
        NoticeHelper.getInstance();
        noticeRedDot.setVisibility(View.GONE);
    }

    public final void hideMarketView() {
        Fragment newsFragment = getChildFragmentManager().findFragmentByTag("TAB_NEWS");
        if (newsFragment != null) {
            FlashListFragment flashListFragment = (FlashListFragment) newsFragment;
        }
        // Y goes from 0 to 1 times the panel's own height, so over 200 ms it slides down by its
        // full height while X stays fixed.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        );
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animation);
        set.setDuration(200);
        marketContent.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only once the slide has finished, so the motion stays
                // visible. The market child fragment is hidden too when one is tagged TAB_MARKET;
                // otherwise only the panel view goes.
                marketContent.setVisibility(View.GONE);
                Fragment fragment = getChildFragmentManager().findFragmentByTag("TAB_MARKET");
                if (fragment != null)
                    getChildFragmentManager().beginTransaction().hide(fragment).commit();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CalendarConfig.getInstance();
        EventBus.getDefault().post(!hidden ? "NEWS_MAIN_VISIBLE" : "NEWS_MAIN_UN_VISIBLE");
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (presenter.state == -2) {
            presenter.state = 1;
            presenter.fragment.viewPager.setCurrentItem(0);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingIcon.setVisibility(View.VISIBLE);

        searchIcon.setOnClickListener(new ClickDispatcher(this, 6));

        settingIcon.setOnClickListener(new ClickHandler(this, 5));

        marketContent.setOnSlideListener(this::hideMarketView);

        // The indicator list is built first because the tab navigator and the page fragments are
        // both created from it in the same order.
        indicators = NewsMainIndicatorBean.createFlashIndicators();
        CommonNavigator commonNavigator = new CommonNavigator(requireContext());
        commonNavigator.setSkimOver(true);
        // Tab title clicks reach FlashMainCallbacks; 260 dp is converted to pixels before being
        // passed.
        commonNavigator.setAdapter(new TabTitleAdapter(new FlashMainCallbacks(this, 0), indicators, ScreenUtil.dp2px(260.0F)));
        indicatorContainer.setNavigator(commonNavigator);

        {
            // State 1 lets the presenter accept tab shift events.
            presenter.state = 1;
            presenter.fragment.viewPager.setCurrentItem(0);
        }

        {
            ArrayList<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < indicators.size(); i++) {
                NewsMainIndicatorBean newsIndicatorBean = indicators.get(i);
                fragments.add(newsIndicatorBean.createFragment());
            }

            this.fragments = fragments;
            // With a single page, the fragment gets action_tag set to true in its arguments before
            // the adapter adds it. The indicator row and setting icon are hidden, since there is
            // nothing to switch.
            if (fragments.size() == 1) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("action_tag", true);
                fragments.get(0).setArguments(bundle);

                rootView.findViewById(R.id.indicator_group).setVisibility(View.GONE);
                settingIcon.setVisibility(View.GONE);
            }

            Viewpager2Adapter adapter = new Viewpager2Adapter(this, fragments);
            viewPager.setAdapter(adapter);
            // The limit equals the page count so every page stays created; three fragments give a
            // limit of three. ViewPager2 rejects zero here, so the indicator list must not be
            // empty.
            viewPager.setOffscreenPageLimit(fragments.size());

        }
        // Registered after the adapter, so page changes drive the indicator and the setting icon.
        viewPager.registerOnPageChangeCallback(new PageChangeListener(this));

        // Ready is set last, once pager and tabs exist; checkGuideReady still waits for the guide
        // event before going on.
        presenter.ready = true;
        presenter.checkGuideReady();
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

}
