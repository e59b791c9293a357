/*
 * Bottom sheet dialog that shows calendar market analysis at a fixed height. onCreate applies the
 * sheet style. onCreateView inflates and binds the layout, sets the height, and wires the close
 * button to a ViewClickDispatcher. It also replaces the title text when the arguments carry one.
 */
package com.evretra.bls.news.mergeCalendarList.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.click.ViewClickDispatcher;

import com.evretra.bls.news.R;
import com.evretra.bls.news.databinding.NewsDialogCalendarDataMarketAnalysisBinding;
import com.evretra.bls.uilib.widget.GoogleTextView;
import com.evretra.commonlib.utils.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CalendarDataMarketAnalysisDialog extends BottomSheetDialogFragment {
    /**
     * The binding is set in onCreateView and stays null until the view has been created.
     */
    public NewsDialogCalendarDataMarketAnalysisBinding binding;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is built, so the sheet uses this theme.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_dialog_calendar_data_market_analysis, container, false);
        binding = NewsDialogCalendarDataMarketAnalysisBinding.bind(view);
        //设置弹窗高度
        final float maxHeight = 645.0F;
        // The height is 645 dp converted to pixels, so the sheet keeps the same physical height on
        // screens of any density.
        int height = ScreenUtil.dp2px(maxHeight);
        // The view fills the width but has a fixed height instead of wrapping its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        binding.ivCalendarFilterClose.setOnClickListener(new ViewClickDispatcher(this, 29));
        GoogleTextView title = binding.title;
        // The caller may pass the item's title as "title"; otherwise the layout's text stays.
        Bundle args = getArguments();
        if (args != null && args.getString("title") != null) {
            title.setText(args.getString("title"));
        }
        return view;
    }

}
