/*
 * Hosts the comment-interaction list and is registered under the route key
 * "mine_comment_interact". onViewBound finds the list view, onViewCreated sets up its layout
 * manager, empty view and load listener, and onResume asks the presenter to reload, which ends in
 * showComments. The adapter is created on the first showComments call and reattached in
 * onViewCreated if it already exists.
 */
package com.evretra.bls.video.seldeno.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evretra.bls.news.flashlist.view.ListLoadListener;
import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.bls.uilib.widget.BlsDataListView;
import com.evretra.bls.video.R;
import com.evretra.bls.video.seldeno.entity.MessageCommentBean;
import com.evretra.bls.video.seldeno.presenter.ImpSeldeNoPresenter;

import ct4.common.simpleRouter.Route;

import app.mvp.Presenter;

import java.util.List;

@Route(key = "mine_comment_interact", type = 1)
public class SeldeNoFragment extends BaseFragment {

    /**
     * Created at field initialisation with this fragment, before any view exists.
     */
    public final ImpSeldeNoPresenter presenter = new ImpSeldeNoPresenter(this);
    public BlsDataListView listView;
    public SeldeNoAdapter adapter;

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume restarts from page 1 each time the screen comes back into
        // view.
        presenter.loadNotices();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);

        listView.initEmptyView(getContext());
        listView.setListener(new ListLoadListener(this));
        // The adapter outlives the view, so a recreated view gets the existing one reattached.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }


    @Override
    public final int getLayoutResId() {
        return R.layout.video_fragment_comment_interact;
    }

    @Override
    public final void onViewBound(View fragment, Object data) {

        // onViewCreated and showComments both use listView, so it has to be bound before either
        // runs.
        listView = fragment.findViewById(R.id.bls_list);
    }

    public final void showComments(List<MessageCommentBean> commentBeans) {
        // The adapter is created lazily, and context and presenter are set before any row can
        // bind.
        if (adapter == null) {
            adapter = new SeldeNoAdapter();
            adapter.context = getContext();
            adapter.presenter = presenter;
            listView.setAdapter(adapter);
        }
        listView.setFirstData(commentBeans);
    }
}
