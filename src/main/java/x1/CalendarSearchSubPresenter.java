/*
 * The fragment starts each search through Searcher.search, which asks the model for one page. The
 * model answers through onSearchLoaded or onSearchFailed, and the presenter hands the outcome to
 * the fragment's showPage or showFailure. Which page is shown and how is left to the fragment,
 * since no page counter is kept here.
 */
package x1;

import com.evretra.bls.news.calendarsearch.interfaces.CalendarSearchMVP;
import com.evretra.bls.news.calendarsearch.model.ImpCalendarSearchModel;
import com.evretra.bls.news.calendarsearchsub.CalendarSearchSubFragment;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment;

import ct4.module.news.common.bean.calendar.SearchCalendarBean;
import ct4.module.news.common.bean.search.SearchCalendarPageBean;

import java.util.List;

import app.mvp.BasePresenter2;

/**
 * Presenter of the calendar tab of the search screen: loads each page of calendar items found by
 * the keyword into the fragment's list.
 */
public class CalendarSearchSubPresenter extends BasePresenter2
        implements CalendarSearchMVP.IPresenter, BaseSubSearchFragment.Searcher {

    public final CalendarSearchSubFragment fragment;
    public final ImpCalendarSearchModel model = new ImpCalendarSearchModel(this);

    public CalendarSearchSubPresenter(CalendarSearchSubFragment fragment) {
        super(fragment, 0);
        this.fragment = fragment;
    }

    @Override
    public void search(String keyword, int pageIndex) {
        // The model takes the page first and the keyword second, the reverse of search's order.
        model.p2mSearch(pageIndex, keyword);
    }

    @Override
    public void onSearchLoaded(String keyword, int pageIndex, SearchCalendarPageBean pageBean) {
        // Answers arriving after detach are dropped, and no list view is checked here.
        if (!isAttached()) {
            return;
        }
        List<SearchCalendarBean> items = pageBean == null ? null : pageBean.getPageDatas();
        // There is no more data when the bean is null, the page is empty, or the server's page
        // index reaches the total. For example, page 2 of 2 ends it.
        boolean noMoreData = items == null || items.isEmpty() || pageBean.getPageIndex() >= pageBean.getTotalPage();
        fragment.showPage(keyword, pageIndex, items, noMoreData);
    }

    @Override
    public void onSearchFailed(String message, boolean isServerError) {
        if (!isAttached()) {
            return;
        }
        // The message may be null, and it is passed through unchanged.
        fragment.showFailure(message, isServerError);
    }

    @Override
    public void detachView() {
        super.detachView();
        // The model's work is cancelled after the base class detaches the view.
        model.cancel();
    }
}
