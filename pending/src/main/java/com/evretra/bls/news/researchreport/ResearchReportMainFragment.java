/*
 * Shows research reports in three swipeable tabs (forex, metal and oil), with a tab strip kept in
 * step with the pager. onViewBound looks up the pager and the strip. onViewCreated then fills the
 * title and page lists, gives the pages to a pager adapter and links the strip to the pager in
 * both directions: tapping a title moves the pager, and paging moves the strip's highlight. No
 * presenter is used.
 */
package com.evretra.bls.news.researchreport;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.adapter.CommonViewPagerAdapter;
import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.utils.ResourceUtils;

import indicator.IndicatorPageChangeListener;

import java.util.ArrayList;

import app.mvp.Presenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import v4.IndicatorNavigatorAdapter;

@Deprecated
public class ResearchReportMainFragment extends BaseFragment {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Pages and indicatorTypes are matched by index, so the title at position 0 labels the page at
     * position 0; adding a tab means adding to both lists in the same order.
     */
    public final ArrayList<Fragment> pages = new ArrayList<>();
    public final ArrayList<IndicatorTypeBean> indicatorTypes = new ArrayList<>();

    @Override
    public final int getLayoutResId() {
        return R.layout.news_fragment_research_report_home;
    }

    @Override
    public final void onViewBound(View view, Object presenter) {

        // onViewCreated dereferences both of these views, so they must be bound here before it
        // runs.
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.v_indicator);

    }

    @Override
    public final Presenter getPresenter() {
        // Returns null because this fragment has no presenter; onViewBound ignores the presenter
        // argument it receives.
        return null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lists are fields that outlive the view, so they are cleared first; if the view were
        // created again without clearing, re-adding would double the tabs from three to six.
        pages.clear();
        indicatorTypes.clear();

        indicatorTypes.add(new IndicatorTypeBean(ResourceUtils.getString(R.string.common_forex)));
        indicatorTypes.add(new IndicatorTypeBean(ResourceUtils.getString(R.string.news_report_type_metal)));
        indicatorTypes.add(new IndicatorTypeBean(ResourceUtils.getString(R.string.news_report_type_oil)));

        // Report types: 1 forex, 2 metal, 3 oil
        pages.add(PageJumpUtil.getResearchReportFragment(1));
        pages.add(PageJumpUtil.getResearchReportFragment(2));
        pages.add(PageJumpUtil.getResearchReportFragment(3));

        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getChildFragmentManager(), 1);
        adapter.fragmentList = new ArrayList<>();
        // Only fragmentList receives the pages. titleList is left empty, and tab titles come from
        // indicatorTypes through the navigator below.
        adapter.titleList = new ArrayList<>();
        adapter.fragmentList = pages;
        viewPager.setAdapter(adapter);
        // The limit equals the page count (3), so every page besides the shown one is kept alive
        // and switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(pages.size());

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        // The click callback moves the pager to the index of the tapped title, and the screen
        // width is passed to the adapter.
        commonNavigator.setAdapter(new IndicatorNavigatorAdapter(position -> viewPager.setCurrentItem(position), indicatorTypes,  ScreenUtil.getWidth()));
        magicIndicator.setNavigator(commonNavigator);
        // This listener feeds pager scrolling and selection back into the indicator, which closes
        // the loop opened by the click callback above.
        viewPager.addOnPageChangeListener(new IndicatorPageChangeListener(magicIndicator));

    }

}
