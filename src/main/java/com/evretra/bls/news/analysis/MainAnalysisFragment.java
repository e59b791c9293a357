/*
 * Router-registered fragment that reuses AnalysisMainFragment with its own layout and no
 * presenter. After the view is created, it ties the CommonPageHeader toolbar to the view's
 * lifecycle.
 */
package com.evretra.bls.news.analysis;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evretra.bls.news.R;
import com.evretra.bls.news.R;
import com.evretra.bls.uilib.widget.CommonPageHeader;

import ct4.common.simpleRouter.Route;

import app.mvp.Presenter;

@Route(key = "MAIN_ANALYSIS_FRAGMENT", type = 1)
public class MainAnalysisFragment extends AnalysisMainFragment {

    @Nullable
    @Override
    public final Presenter getPresenter() {
        return null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonPageHeader toolbar = view.findViewById(R.id.toolbar);
        // Uses the view lifecycle owner rather than the fragment itself, so the header follows
        // this view's lifetime when the view is recreated.
        toolbar.observeLifecycle(getViewLifecycleOwner());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_mian_analysis;
    }

}
