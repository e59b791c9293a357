/*
 * Calls the favourites service for the collected-news screen and feeds the replies into the
 * presenter and its fragment. p2mGetDetailList loads a page, drops entries without a news bean,
 * and then replaces or extends the shown list. p2mCancelCollect removes a favourite. Every
 * callback casts the stored presenter to ImpCollectNewsListPresenter and stops early once it is
 * detached.
 */
package com.evretra.bls.news.collectnewslist.model;

import a2.CollectNewsListPresenterApi;

import android.text.TextUtils;

import app.news.NewsUtils;

import com.evretra.bls.news.collectnewslist.entity.NewsCollectBean;
import com.evretra.bls.news.collectnewslist.entity.NewsCollectReturnBean;
import com.evretra.bls.news.collectnewslist.interfaces.CollectNewsListMVP;
import com.evretra.bls.news.collectnewslist.presenter.ImpCollectNewsListPresenter;
import com.evretra.bls.news.collectnewslist.view.CollectNewsListFragment;
import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.ReturnModel;

import json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import ct4.common.user.UserSession;

public class ImpCollectNewsListModel implements CollectNewsListMVP.IModel {
    /**
     * Although typed as the interface, this is cast to ImpCollectNewsListPresenter in every
     * callback, so any other implementation fails with ClassCastException when a reply arrives.
     */
    private final CollectNewsListPresenterApi iPresenter;

    public ImpCollectNewsListModel(CollectNewsListPresenterApi presenter) {
        this.iPresenter = presenter;
    }

    @Override
    public void p2mCancelCollect(String newId) {
        NewsUtils.cancelFavourite(1, newId, new CallBack() {
            @Override
            public void onSuccess(ReturnModel baseDeleteIfDetailNullObserver) {
                // Only subCode "1000000" counts as success, and success removes the clicked
                // item (clickedPosition) through removeFirstItem.
                if (TextUtils.equals("1000000", baseDeleteIfDetailNullObserver.getSubCode())) {
                    ((ImpCollectNewsListPresenter) iPresenter).removeFirstItem();
                } else {
                    // A rejected subCode hides the loading indicator and shows the server's
                    // message as a toast.
                    String message = baseDeleteIfDetailNullObserver.getMessage();
                    ImpCollectNewsListPresenter presenter = (ImpCollectNewsListPresenter) iPresenter;
                    if (!presenter.isAttached()) {
                        return;
                    }
                    BaseFragment fragment = presenter.view3;
                    fragment.hideLoading();
                    fragment.showToast(message);
                }
            }

            @Override
            public void onError(boolean isCache, int code, String message) {
                // Network errors are handled the same way as a rejected subCode, and only while
                // the presenter is attached.
                ImpCollectNewsListPresenter presenter = (ImpCollectNewsListPresenter) iPresenter;
                if (!presenter.isAttached()) {
                    return;
                }
                BaseFragment fragment = presenter.view3;
                fragment.hideLoading();
                fragment.showToast(message);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void p2mGetDetailList(int classifyParam, int currentPage) {
        NewsUtils.queryFavourites(1, classifyParam, currentPage, (int) UserSession.INSTANCE.getUserId(), new CallBack() {
            @Override
            public void onSuccess(ReturnModel baseDeleteIfDetailNullObserver) {
                // Any subCode other than "1000000" goes to handleLoadError with isClear true.
                if (TextUtils.equals("1000000", baseDeleteIfDetailNullObserver.getSubCode())) {
                    String bean = baseDeleteIfDetailNullObserver.getBodyMessage();
                    NewsCollectReturnBean newsCollectReturnBean = JsonHelper.gson.fromJson(bean, NewsCollectReturnBean.class);
                    ImpCollectNewsListPresenter presenter = (ImpCollectNewsListPresenter) iPresenter;
                    // A body that parses to null ends the call without showing anything.
                    if (newsCollectReturnBean == null) {
                        return;
                    }
                    if (!presenter.isAttached()) {
                        return;
                    }
                    // 返回的数据中可能有null值,需要过滤
                    List<NewsCollectBean> list = newsCollectReturnBean.getPageDatas();
                    // For example, a page of three entries where the second has no news bean
                    // yields a list of two.
                    ArrayList<NewsCollectBean> lis1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getNewsBean() != null) {
                            lis1.add(list.get(i));
                        }
                    }
                    int pageIndex = presenter.pageIndex;
                    CollectNewsListFragment fragment = presenter.view3;
                    // The page number is read from the presenter. On page 1 the result becomes
                    // collectList and replaces the shown data. On later pages, a total count of
                    // zero shows the no-more-data state; otherwise the rows are appended to the
                    // list view.
                    if (pageIndex == 1) {
                        presenter.collectList = lis1;
                        fragment.dataListView.setFirstData(lis1);
                    } else if (newsCollectReturnBean.getTotalCount() == 0) {
                        fragment.dataListView.showNoMoreData();
                    } else {
                        fragment.dataListView.addData(lis1);
                    }
                    // Clearing this after any successful page sends later failures to the
                    // load-more error path instead of the full error view.
                    presenter.isFirstPage = false;
                } else {
                    ((ImpCollectNewsListPresenter) iPresenter).handleLoadError(baseDeleteIfDetailNullObserver.getMessage(), true);
                }
            }

            @Override
            public void onError(boolean isCache, int code, String message) {
                ((ImpCollectNewsListPresenter) iPresenter).handleLoadError(message, isCache);
            }

            @Override
            public void onCompleted() {
            }

        });
    }

    /**
     * Static accessor for the presenter this model was built with.
     */
    public static CollectNewsListPresenterApi getPresenter(ImpCollectNewsListModel collectNewsListModel) {
        return collectNewsListModel.iPresenter;
    }
}
