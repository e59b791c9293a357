/*
 * Routed screen that lists the current user's comments. onCreate sets up the action bar, the
 * adapter (given this activity and the presenter) and the list view. It then resets the
 * presenter's paging state and asks the model for the first page. The model's callback later fills
 * listView through the presenter's activity reference.
 */
package com.evretra.bls.video.minecomment.view;

import app.callback.PageCallbacks;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evretra.bls.uilib.base.BaseSwipeBackActivity;
import com.evretra.bls.uilib.widget.BlsDataListView;
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder;
import com.evretra.bls.video.R;
import com.evretra.bls.video.minecomment.presenter.ImpMineCommentPresenter;

import app.mvp.Presenter;

import ct4.common.simpleRouter.Route;

@Route(key = "mine_comment", type = 0)
public class MineCommentActivity extends BaseSwipeBackActivity {
    public BlsDataListView listView;
    /**
     * Created in the field initializer, so the presenter holds this activity before onCreate runs.
     */
    public final ImpMineCommentPresenter presenter = new ImpMineCommentPresenter(this);

    @Override
    public final int getLayoutResId() {
        return R.layout.video_fragment_mine_comment;
    }

    @Override
    public final void bindViews(View view, Object savedInstanceState) {
        // listView is assigned only here, and onCreate uses it after super.onCreate, so onCreate
        // relies on this method having run by then.
        listView = view.findViewById(R.id.bls_comment);

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout actionbar = findViewById(R.id.fl_actionbar);
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, actionbar, false);
        actionBarBuilder.titleView.setText(R.string.mine_main_comment);
        actionBarBuilder.showBackButton();
        actionBarBuilder.build();
        MineCommentAdapter adapter = new MineCommentAdapter();
        // Both fields must be set before any row is bound, because onBindViewHolder reads them.
        adapter.activity = this;
        adapter.presenter = presenter;
        listView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.init(this);
        listView.setListener(new PageCallbacks(this));
        listView.setEmpty(3);

        // Clearing comments makes the model treat the coming response as the first page and call
        // setFirstData. Page 1 is fetched with 20 items.
        presenter.pageIndex = 1;
        presenter.comments = null;
        presenter.model.p2mGetDetailList(1, 20);

    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }
}
