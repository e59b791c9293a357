/*
 * Presents the user's collected news. It holds the paging state and the page-1 list that the model
 * fills, opens a detail screen when a row is clicked, and removes a row when its favourite is
 * cancelled. Clicks record clickedPosition, and both removal paths act on that same index in
 * collectList and in the adapter's data, so the two must stay aligned.
 */
package com.evretra.bls.news.collectnewslist.presenter;

import a2.CollectNewsListPresenterApi;

import android.os.Bundle;

import app.util2.AppUtils;

import com.evretra.bls.news.collectnewslist.entity.NewsCollectBean;
import com.evretra.bls.news.collectnewslist.model.ImpCollectNewsListModel;
import com.evretra.bls.news.collectnewslist.view.CollectNewsListAdapter;
import com.evretra.bls.news.collectnewslist.view.CollectNewsListFragment;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;
import com.evretra.bls.uilib.module.mine.event.CancelCollectEvent;
import com.evretra.bls.uilib.utils.push.event.CollectionOptionEvent;
import com.evretra.commonlib.utils.EventBusUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;

import ct4.common.simpleRouter.SimpleRouter;

import org.greenrobot.eventbus.Subscribe;

import app.mvp.BasePresenter2;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import aop.args.AopArgs;
import aop.MethodInvoker;

public class ImpCollectNewsListPresenter extends BasePresenter2 implements CollectNewsListPresenterApi {
    /**
     * The model is built with this presenter, so its callbacks can read pageIndex, collectList and
     * view3 directly.
     */
    public final ImpCollectNewsListModel model = new ImpCollectNewsListModel(this);
    public final CollectNewsListFragment view3;
    public int pageIndex;
    /**
     * True until a page loads successfully; handleLoadError uses it to choose between the full
     * error view and a load-more failure.
     */
    public boolean isFirstPage = true;
    /**
     * Only page 1 replaces this list. It is indexed by clickedPosition and shrinks at that index.
     */
    public ArrayList collectList;/*新闻列表*/
    public int clickedPosition;//记录点击的哪一个item

    public ImpCollectNewsListPresenter(CollectNewsListFragment view) {
        super(view, 0);
        this.view3 = view;
    }

    /**
     * Built once, on the first click, and reused afterwards; volatile makes an invoker installed
     * under the lock visible to the unlocked first check.
     */
    public volatile MethodInvoker clickInvoker;

    /**
     * The click is not handled here. position is boxed into an argument array and passed to the
     * MethodInvoker, which was set up with the name of the body method below.
     */
    @BLFastClickLimit
    public void v2pOnClickItem(int position) {
        try {
            if (clickInvoker == null) {
                synchronized (this) {
                    if (clickInvoker == null) {
                        MethodInvoker invoker = new MethodInvoker("com_evretra_bls_news_collectnewslist_presenter_ImpCollectNewsListPresenter$Invokefe82d2f566a75b437e536b03622b5d9e", ImpCollectNewsListPresenter.class, "v2pOnClickItem", "v2pOnClickItem$$f8dfb03f611d633e30139b658927addb$$AndroidAOP", this);
                        invoker.exceptionTypes = new Class[0];
                        invoker.parameterTypes = new Class[]{int.class};
                        invoker.parameterNames = new String[]{"position"};
                        invoker.returnType = void.class;
                        invoker.setInvocation(new AppUtils(0));
                        clickInvoker = invoker;
                    }
                }
            }
            MethodInvoker localInvoker = clickInvoker;
            int aopMode = AopArgs.mode;
            Object[] parameterValues = new Object[1];
            parameterValues[0] = position;
            localInvoker.proceed(parameterValues);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void v2pOnClickItem$$f8dfb03f611d633e30139b658927addb$$AndroidAOP(int position) {
        // Stored before navigating, so a later cancel event or removeFirstItem knows which row to
        // drop.
        clickedPosition = position;
        NewsCollectBean newsCollectBean = (NewsCollectBean) collectList.get(position);
        MarketNewsBean newsBean = newsCollectBean.getNewsBean();
        Bundle bundle = new Bundle();
        // The row's news bean goes to the detail screen as a Serializable under "action_tag".
        bundle.putSerializable("action_tag", newsBean);
        SimpleRouter.RouterNavigator.instance.navigateWithBundle(bundle, "FLASH_DETAIL_ACTIVITY");/*跳转到下一级界面*/
    }

    public void handleLoadError(String message, boolean isClear) {/*加载网络数据失败*/
        if (!isAttached()) {
            return;
        }
        // Every failure lowers pageIndex by one; for example, a failed load at page 3 leaves it at
        // 2.
        pageIndex--;
        if (isFirstPage) {
            view3.dataListView.showError(isClear);
        } else {
            view3.showToast(message);
            view3.dataListView.loadMoreFail();
        }
    }

    /**
     * Runs on the main thread. A cancel posted elsewhere removes the row only if its id matches
     * the news at clickedPosition, so cancels for other news leave the list alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//删除收藏的新闻
    public void onItemCancelEvent(CancelCollectEvent collectEvent) {
        if (!isAttached()) {
            return;
        }
        String newId = collectEvent.getId();
        String id = ((NewsCollectBean) collectList.get(clickedPosition)).getNewsBean().getNewsId();
        if (newId.equals(id)) {
            removeFirstItem();
        }
    }

    /**
     * Removes the clicked row from both lists and posts a CollectionOptionEvent with false for the
     * removed news id. Once collectList is empty, it resets pageIndex to 1 and requests the list
     * again; because pageIndex is 1, the reply replaces the list as a first page.
     */
    public void removeFirstItem() {
        if (!isAttached()) {
            return;
        }
        view3.hideLoading();
        // remove(clickedPosition) throws if it is out of range.
        NewsCollectBean newsCollectBean = (NewsCollectBean) collectList.remove(clickedPosition);
        if (newsCollectBean != null && newsCollectBean.getNewsBean() != null) {
            String newId = newsCollectBean.getNewsBean().getNewsId();
            CollectionOptionEvent addFetchEvent = new CollectionOptionEvent(newId, false);
            EventBusUtil.post(addFetchEvent);
        }
        CollectNewsListAdapter adapter = view3.adapter;
        adapter.dataList.remove(clickedPosition);
        if (adapter.dataList.size() == 0) {
            adapter.notifyItemRemoved(-1);
        } else {
            adapter.notifyItemRemoved(clickedPosition);
        }
        adapter.notifyDataSetChanged();
        view3.dataListView.refreshEmptyView();
        if (collectList.size() < 1) {
            pageIndex = 1;
            model.p2mGetDetailList(1, 20);
        }
    }

    // Rethrows checked exceptions from the AOP invocation without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
