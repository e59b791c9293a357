/*
 * Shows one followed-column list, topics for type 1 and authors for any other type, with
 * pull-to-refresh and no load-more. The type is stored in the field, the presenter and the
 * arguments, and onCreate restores it from the arguments. Loading starts on every resume and every
 * refresh through presenter.loadFollowList. Results come back through showColumnList, and
 * removeItem drops a row, showing the empty view once none remain.
 */
package com.evretra.bls.news.column.columnfollow.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.bls.uilib.widget.listdataview.ListDataListener;
import ct4.common.simpleRouter.RouteBuilder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evretra.bls.news.R;
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.uilib.base.BaseLazyFragment;
import com.evretra.bls.uilib.entity.CoverImageBean;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;
import com.evretra.bls.uilib.widget.BlsDataListView;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.simpleRouter.Route;

import followpresenter.ColumnFollowPresenter;

import app.mvp.Presenter;

import followview.ColumnListHost;

import java.util.List;

/**
 * 专栏-我关注列表
 */
@Route(key = "NEWS_FRAGMENT_FOLLOW_LIST", type = 1)
public class ColumnFollowListFragment extends BaseLazyFragment implements ColumnListHost {

    /**
     * Built with this fragment as its host; listType is copied into it by the constructor and
     * again in onCreate, since the adapter reads the type from here.
     */
    public final ColumnFollowPresenter presenter = new ColumnFollowPresenter(this);

    public BlsDataListView listView;
    public ColumnFollowListAdapter adapter;
    public int listType;

    /**
     * 构造方法. The type is kept in the arguments too, so a page that the system recreates gets it
     * back.
     */
    public ColumnFollowListFragment(int listType) {
        super();
        this.listType = listType;
        this.presenter.listType = listType;
        Bundle arguments = new Bundle();
        arguments.putInt("listType", listType);
        setArguments(arguments);
    }

    /**
     * The form the system and the router build; onCreate takes the type from the arguments.
     */
    public ColumnFollowListFragment() {
        this(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field serves as the default. Arguments set by the constructor, or replaced by the
        // router, that hold listType 2 give 2. Arguments without the key keep the current value,
        // such as 1 from the no-arg form.
        listType = requireArguments().getInt("listType", listType);
        presenter.listType = listType;
    }

    @Override
    public final Presenter createPresenter() {
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.uilib_common_list_fragment;
    }

    @Override
    public final void initView(View parentView, Object savedInstanceState) {
        listView = parentView.findViewById(R.id.recycle);
    }

    @Override
    public final void lazyLoad() {

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loading happens here instead of in lazyLoad, so each return to the page reloads the
        // list.
        presenter.loadFollowList();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.showLoading();
        adapter = new ColumnFollowListAdapter(presenter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.initRefreshLayout(getContext());
        // Load-more is switched off; pull-to-refresh reruns the same loadFollowList as onResume.
        listView.getConfig().loadMoreEnabled = false;
        listView.setListener(new ListDataListener() { @Override public void onRefresh() { presenter.loadFollowList(); } });
        //缺省
        if (listType == 1) {
            ///没有关注任何主题
            listView.setEmptyView(R.drawable.uilib_ic_state_empty, ResourceUtils.getString(R.string.column_no_attention_topic_yet), ResourceUtils.getString(R.string.column_to_pay_attention));
            // For type 1 the empty view's button opens the news column list; any other type routes
            // to NEWS_COLUMNIST_ACTIVITY instead.
            listView.setEmptyTogoListener(v -> PageJumpUtil.INSTANCE.openNewsColumnList());
        } else {
            ///没有关注任何作者
            listView.setEmptyView(R.drawable.uilib_ic_state_empty, ResourceUtils.getString(R.string.column_no_attention_author_yet), ResourceUtils.getString(R.string.column_to_pay_attention));
            listView.setEmptyTogoListener(v -> new RouteBuilder("NEWS_COLUMNIST_ACTIVITY", null, null).navigate());

        }

    }


    @Override
    public final void showColumnList(HttpStatusBean requestResult, List<ColumnBaseBean> list) {
        // On failure the server-error flag is set before showEmpty and the message is shown as a
        // toast; on success the list goes to setFirstData.
        if (requestResult.isSuccess) {
            listView.setFirstData(list);
        } else {
            listView.setServerError(requestResult.isServerError);
            ///暂无内容
            listView.showEmpty();
            showToast(requestResult.msg);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void removeItem(int position) {
        // Positions outside the current item range are ignored, for example 3 when three items
        // remain.
        if (position >= 0 && position < listView.getAdapter().getItemCount()) {
            //删除当前位置
            listView.getAdapter().notifyItemRemoved(position);//告知数据更新
            listView.getAdapter().dataList.remove(position);
            // Rebinding every row refreshes the positions that the follow buttons captured at bind
            // time.
            listView.getAdapter().notifyDataSetChanged();
            // Once the last row is gone, the empty view with its follow prompt appears.
            if (listView.getAdapter().dataList.size() == 0) {
                listView.showEmpty();
            }
        }
    }

    @Override
    public final void showCoverImage(CoverImageBean visionDto) {

    }
}
