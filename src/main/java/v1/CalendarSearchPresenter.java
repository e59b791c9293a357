/*
 * The model reports results through onSearchLoaded and failures through onSearchFailed. Both are
 * ignored once the presenter is detached or while the fragment has no list view. A first page
 * replaces the list and any later page appends to it. detachView cancels the model's work when the
 * view goes.
 */
package v1;

import com.evretra.bls.news.calendarsearch.interfaces.CalendarSearchMVP;
import com.evretra.bls.news.calendarsearch.model.ImpCalendarSearchModel;
import com.evretra.bls.news.calendarsearch.view.CalendarSearchFragment;

import ct4.module.news.common.bean.calendar.SearchCalendarBean;
import ct4.module.news.common.bean.search.SearchCalendarPageBean;

import java.util.List;

import app.mvp.BasePresenter2;

/**
 * Presenter of the calendar search list: asks the model for a page of results and shows it in the
 * fragment's list ([page] is the last page shown; page 1 replaces the list, later pages append).
 */
public class CalendarSearchPresenter extends BasePresenter2 implements CalendarSearchMVP.IPresenter {

    public final CalendarSearchFragment fragment;
    /**
     * The model is created with this presenter as the target of its callbacks.
     */
    public final ImpCalendarSearchModel model = new ImpCalendarSearchModel(this);
    public int page = 1;

    public CalendarSearchPresenter(CalendarSearchFragment fragment) {
        super(fragment, 0);
        this.fragment = fragment;
    }

    @Override
    public void onSearchLoaded(String keyword, int pageIndex, SearchCalendarPageBean pageBean) {
        if (!isAttached() || fragment.listView == null) {
            return;
        }
        if (fragment.adapter != null) {
            // The keyword is set on the adapter before the page's data reaches the list.
            fragment.adapter.keyword = keyword;
        }
        List<SearchCalendarBean> items = pageBean == null ? null : pageBean.getPageDatas();
        // Any pageIndex of 0 or below is also handled as the first page.
        if (pageIndex <= 1) {
            page = 1;
            fragment.listView.setFirstData(items);
        } else {
            page = pageIndex;
            fragment.listView.addMoreData(items);
        }
        // The list ends on a null bean, an empty page, or a server page index at or past the
        // total. For example, page 3 of 3 ends it. A null bean short-circuits before any getter is
        // called on it.
        if (items == null || items.isEmpty() || pageBean.getPageIndex() >= pageBean.getTotalPage()) {
            fragment.listView.showNoMoreData();
        }
    }

    @Override
    public void onSearchFailed(String message, boolean isServerError) {
        if (!isAttached() || fragment.listView == null) {
            return;
        }
        fragment.listView.showError(isServerError);
        // The list shows an error state even when no message text comes with the failure.
        if (message != null) {
            fragment.showMessage(message);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        model.cancel();
    }
}
