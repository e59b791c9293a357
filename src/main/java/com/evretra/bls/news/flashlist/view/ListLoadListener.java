package com.evretra.bls.news.flashlist.view;

import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.bls.uilib.widget.listdataview.ListDataListener;
import com.evretra.bls.video.seldeno.entity.MessageCommentBean;
import com.evretra.bls.video.seldeno.interfaces.SeldeNoMVP;
import com.evretra.bls.video.seldeno.presenter.ImpSeldeNoPresenter;
import com.evretra.bls.video.seldeno.view.SeldeNoFragment;
import ct4.common.user.UserSession;

import java.util.List;

/**
 * Routes list refresh, load-more and retry to the comment interaction presenter. The fragment must
 * be a SeldeNoFragment, or the casts throw ClassCastException.
 */
public final class ListLoadListener implements ListDataListener {
    public final BaseFragment fragment;

    public ListLoadListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ((SeldeNoFragment) fragment).presenter.loadNotices();
    }

    @Override
    public void onLoadMore() {
        ImpSeldeNoPresenter presenter = ((SeldeNoFragment) fragment).presenter;
        // The page number is increased before the request is sent.
        presenter.currentPage++;
        SeldeNoMVP.IModel model = presenter.model;
        // dataList must hold at least one comment; on an empty list, get(size - 1) throws.
        List dataList = presenter.commentList;
        // The next page starts after the creation time of the last loaded comment.
        long createTime = ((MessageCommentBean) dataList.get(dataList.size() - 1)).getCreateTime();
        int uid = UserSession.info.getUid();
        model.p2mGetNotice(presenter.noticeType, presenter.pageSize, createTime, uid);
    }

    /**
     * Retry reloads notices the same way refresh does.
     */
    @Override
    public void onRetry() {
        ((SeldeNoFragment) fragment).presenter.loadNotices();
    }
}
