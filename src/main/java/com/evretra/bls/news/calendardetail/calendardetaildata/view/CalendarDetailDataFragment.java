/*
 * Shows a table of calendar history rows in a vertically scrolling list. onCreate reads the list
 * from the fragment arguments and parks it on the presenter, and onViewBound finds the
 * RecyclerView. onViewCreated then builds the adapter around the same presenter and gives it that
 * list. The order matters, because the list is only pushed to the adapter once the view and the
 * adapter both exist.
 */
package com.evretra.bls.news.calendardetail.calendardetaildata.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendartab.eventeffect.EventEffectPresenter;
import com.evretra.bls.uilib.base.BaseFragment;

import app.mvp.Presenter;

import java.util.List;

public class CalendarDetailDataFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public final EventEffectPresenter presenter = new EventEffectPresenter(this);
    public CalendarTableAdapter adapter;

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The list is read as a Serializable under the key "action_tag"; a missing key yields
        // null, which onViewCreated later treats as nothing to show.
        List dataList = (List) arguments.getSerializable("action_tag");
        presenter.tableEvents = dataList;
    }

    @Override
    public final void onViewBound(View rootView, Object savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.recycle_calendar_table);
    }
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setStackFromEnd(true);
        // Reverse layout puts position 0 at the bottom, so the last element of the list is drawn
        // at the top.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CalendarTableAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // Hand the table data passed in the arguments to the adapter.
        List tableEvents = (List) presenter.tableEvents;
        CalendarDetailDataFragment fragment = (CalendarDetailDataFragment) presenter.view;
        // With no list from the arguments, or no RecyclerView bound, the adapter is left
        // untouched.
        if (fragment.recyclerView == null || tableEvents == null) {
            return;
        }
        CalendarTableAdapter tableAdapter = fragment.adapter;
        tableAdapter.dataList = tableEvents;
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.news_fragment_calendar_detail_datalist;
    }
}
