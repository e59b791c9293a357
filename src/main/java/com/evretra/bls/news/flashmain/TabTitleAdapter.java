/*
 * Title adapter that passes tab clicks to callbacks.onPageSelected through a Kotlin lambda
 * returning Unit, and widens each title view with 12 dp of left and right padding.
 */
package com.evretra.bls.news.flashmain;

import android.content.Context;
import android.view.View;

import tabs.TabView;
import layout.ItemCallback;
import com.evretra.commonlib.utils.ScreenUtil;

import java.util.List;

public final class TabTitleAdapter extends v4.TabTitleAdapter {

    public TabTitleAdapter(TabView.AuthenticationOpenView callbacks, List tabs, int tabWidth) {
        super(tabs, index -> { callbacks.onPageSelected(index); return kotlin.Unit.INSTANCE; });
    }

    @Override
    public final ItemCallback getTitleView(Context context, int index) {
        ItemCallback titleView = super.getTitleView(context, index);

        int padding = ScreenUtil.dp2px(12.0f);
        // The cast requires the base title view to be an Android View; top and bottom padding are
        // kept.
        View view = (View) titleView;
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());

        return titleView;
    }

}
