/*
 * Presenter for CalendarDateAndPropertyActivity. It owns a model that reports back through
 * onDataResult. applySelection marks SelectBean entries from a list of chosen ids, or from each
 * bean's default status when none are chosen.
 */
package calendar;

import com.evretra.bls.news.calendardateandproperty.entity.SelectBean;
import com.evretra.bls.news.calendardateandproperty.model.ImpCalendarDateAndPropertyModel;
import com.evretra.bls.news.calendardateandproperty.view.CalendarDateAndPropertyActivity;
import com.galvenia.common.utils.CollectionUtils;

import calendarcallback.CalendarDataCallback;
import app.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

public final class CalendarDatePresenter extends BasePresenter2 implements CalendarDataCallback {

    public final CalendarDateAndPropertyActivity activity;
    public final ImpCalendarDateAndPropertyModel model;
    /**
     * 是否第一次加载
     */
    public boolean firstLoad = true;
    public int position;
    public ArrayList<SelectBean> beans;
    public List<Integer> selectedIds;

    public CalendarDatePresenter(CalendarDateAndPropertyActivity view) {
        super(view, 0);
        activity = view;
        // The model gets this presenter as its callback, so its results arrive through
        // onDataResult.
        model = new ImpCalendarDateAndPropertyModel(this);
    }

    @Override
    public final void onDataResult(String error, boolean isSuccess) {
        // Results arriving after the view has detached are dropped.
        if (!isAttached()) {
            return;
        }
        // While firstLoad is true, the status layout reflects success or failure; otherwise only
        // the error text is shown as a message.
        if (firstLoad) {
            activity.statusLayout.showResult(isSuccess);
        } else {
            activity.showMessage(error);
        }
    }

    public final void applySelection() {
        // With no chosen ids, each bean's selection is reset so that only beans whose default
        // status is 1 are selected.
        if (CollectionUtils.isEmpty(selectedIds)) {
            for (SelectBean bean : beans) {
                bean.setSelect(bean.getDefaultStatus() == 1);
            }
        } else {
            // Matching only selects beans and never clears others. Example: beans 1, 2 and 3 with
            // chosen ids [2] selects bean 2 and leaves beans 1 and 3 as they were.
            for (SelectBean bean : beans) {
                for (Integer selectedId : selectedIds) {
                    if (bean.getId() == selectedId) {
                        bean.setSelect(true);
                        break;
                    }
                }
            }
        }
    }

}
