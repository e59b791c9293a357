/*
 * Keeps one untyped view reference and routes several unrelated callbacks through it: list-dialog
 * clicks, Facebook share results, and video-search refresh and paging. attachView and detachView
 * set and clear that reference, and isAttached reports whether it is set. Each callback casts the
 * reference to the concrete type it needs, so only the callbacks that match the object passed as
 * view can run. The others throw ClassCastException.
 */
package app.mvp;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import app.evritro.dialog.ListDialogHolder;
import app.dialog.ListDialogCallback;
import ct4.common.utils.LogUtils;
import com.facebook.share.Sharer;
import app.videosearch.VideoSearchPresenter;

import com.evretra.bls.news.evritro.view.PeriodSelectListener;
import com.evretra.bls.uilib.widget.dialog.list.ListDialogBean;
import com.evretra.bls.uilib.widget.listdataview.OnListDataListener;
import com.evretra.bls.video.videosearch.view.VideoSearchFragment;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.galvenia.sdk.facebook.FacebookProxy;

/**
 * MVP 框架中 P 的父类，提供 View 的绑定 / 解除绑定
 */
public class BasePresenter2 implements Presenter, ListDialogCallback, FacebookCallback, OnListDataListener {

    /**
     * Set once in the constructor and read only by toString.
     */
    public final int type;
    /**
     * Holds whatever the constructor or attachView supplied; each callback casts it to its own
     * type.
     */
    public Object view;

    public BasePresenter2(int type) {
        this.type = type;
    }

    public BasePresenter2(Object view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public void attachView(View2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void onItemClick(int position, ListDialogBean item) {
        // A null view fails on the field read just below. The listener is notified before the
        // dialog is dismissed.
        ListDialogHolder holder = (ListDialogHolder) view;
        PeriodSelectListener listener = holder.impactDialog;
        if (listener != null) {
            listener.onPeriodItemClick(position, item);
        }
        // A failure while dismissing is only logged with its message, so the click still counts as
        // handled.
        try {
            AppCompatDialog dialog = holder.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.log(5, e.getMessage());
        }
    }

    /**
     * The Facebook callbacks forward to the proxy's callback. The first argument tells the
     * outcomes apart: 1 for success, 2 for error, 3 for cancel.
     */
    @Override
    public void onCancel() {
        ((FacebookProxy) view).callback.onResult(3, 3, "\u53d6\u6d88\u5206\u4eab");
    }

    /**
     * The result is cast, which throws if o is not a Sharer.Result, and success is then reported
     * with a fixed message.
     */
    @Override
    public void onSuccess(Object o) {
        Sharer.Result result = (Sharer.Result) o;
        ((FacebookProxy) view).callback.onResult(1, 3, "\u5206\u4eab\u6210\u529f");
    }

    /**
     * The exception's message is appended to the fixed error text.
     */
    @Override
    public void onError(FacebookException exception) {
        ((FacebookProxy) view).callback.onResult(2, 3, "\u5206\u4eab\u5931\u8d25 = " + exception.getMessage());
    }

    /**
     * Restarts the search from page 1 with the current keyword. It does nothing when the keyword
     * is null or empty; onRefresh behaves the same way.
     */
    @Override
    public void reloadSearch() {
        VideoSearchFragment fragment = (VideoSearchFragment) view;
        VideoSearchPresenter presenter = fragment.presenter;
        String query = presenter.getKeyword();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        presenter.model.p2mSearch(1, query);
    }

    @Override
    public void onRefresh() {
        VideoSearchFragment fragment = (VideoSearchFragment) view;
        VideoSearchPresenter presenter = fragment.presenter;
        String query = presenter.getKeyword();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        presenter.model.p2mSearch(1, query);
    }

    /**
     * Requests the page after presenter.page with a null query. Unlike refresh, it does not check
     * the keyword.
     */
    @Override
    public void loadMore() {
       VideoSearchFragment fragment = (VideoSearchFragment) view;
       VideoSearchPresenter presenter = fragment.presenter;
       int nextPage = presenter.page+1;
       presenter.model.p2mSearch(nextPage, (String)null);
    }

    @Override
    public void dismiss() {

    }

    /**
     * For example, type 5 with no view gives "NotNullProperty(value not initialized yet)".
     */
    @Override
    public String toString() {
        // type 为 5 时按 NotNullProperty 输出
        switch (type) {
            case 5:
                return "NotNullProperty(" + (view != null ? "value=" + view : "value not initialized yet") + ')';
            default:
                return super.toString();
        }
    }
}
