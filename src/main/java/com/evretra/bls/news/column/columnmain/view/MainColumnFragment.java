/*
 * Column-main screen that can be reached by route key. It keeps ColumnMainFragment's behaviour but
 * uses its own layout.
 */
package com.evretra.bls.news.column.columnmain.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.widget.CommonPageHeader;

import ct4.common.simpleRouter.Route;

@Route(key = "MAIN_COLUMNS_FRAGMENT", type = 1)
public class MainColumnFragment extends ColumnMainFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_main_column;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonPageHeader mc_toolbar = view.findViewById(R.id.toolbar);
        // The header is bound to the view's lifecycle, not the fragment's, so it follows each
        // recreation of the view.
        mc_toolbar.bindLifecycle(getViewLifecycleOwner());
    }
}
