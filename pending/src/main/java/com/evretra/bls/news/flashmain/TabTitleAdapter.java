package com.evretra.bls.news.flashmain;

import android.content.Context;
import android.view.View;

import indicator.IndicatorHelper;
import layout.ItemCallback;
import util.AppHelper;
import v4.BaseTabAdapter;

import java.util.List;

public final class TabTitleAdapter extends BaseTabAdapter {

    public TabTitleAdapter(IndicatorHelper.Callback callbacks, List tabs, int tabWidth) {
        super(callbacks, tabs, tabWidth);
    }

    @Override
    public final ItemCallback createTitleView(Context context, int index) {
        ItemCallback titleView = super.createTitleView(context, index);

        int padding = AppHelper.dpToPx(context, 12.0);
        // The base title must be a View, or this cast throws.
        View view = (View) titleView;
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());

        return titleView;
    }

}
