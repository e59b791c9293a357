/*
 * Tab-selection callback for the flash list that reloads data for the chosen tab. It copies the
 * tab's tag ids into the fragment's presenter and shows a loading state unless a pull-to-refresh
 * is already running. Then it asks the presenter to load.
 */
package com.evretra.bls.news.flashlist.view;

import com.evretra.bls.news.entity.AINewsNavListBean;
import com.evretra.bls.uilib.widget.tab.SingleTabSelectView;
import kotlin.jvm.functions.Function1;
import flash.FlashActionHandler;
public final class TabSelectListener implements Function1 {
    public final FlashListFragment fragment;

    public TabSelectListener(FlashListFragment flashListFragment) {
        this.fragment = flashListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        SingleTabSelectView.TabItem tabItem = (SingleTabSelectView.TabItem) obj;
        FlashListFragment fragment = this.fragment;
        AINewsNavListBean navBean = tabItem.data;
        FlashActionHandler presenter = fragment.presenter;
        // Set before loadData in the same call, so the load reads the new tab's tag ids.
        presenter.tagIds = navBean.getTagIds();
        if (!fragment.binding.dataListView.isRefreshing()) {
            fragment.showLoading();
        }
        presenter.loadData(false);
        return null;
    }
}
