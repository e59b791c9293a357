/*
 * Loads a page of columns, either authors or topics depending on listType, through
 * ImpColumnListModel and passes results and error codes to the ColumnListHost while a view is
 * attached. It registers on the default EventBus when a view attaches and unregisters on detach,
 * so a login event reloads the list only between those calls. Subscribing requires a logged-in
 * user, and opening a column picks a topic, analyst or author detail page from the column's type.
 */
package app.column.list;

import com.evretra.bls.news.column.columnlist.model.ImpColumnListModel;
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.uilib.entity.CoverImageBean;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;
import com.evretra.bls.uilib.module.common.event.LoginChangeEvent;
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel;
import com.evretra.bls.uilib.utils.PageJumpUtil;

import ct4.common.user.UserSession;
import app.mvp.BasePresenter2;
import app.mvp.View2;

import columnlistcontract.ColumnListHost;
import columnlistcontract.ColumnListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnListPresenter extends BasePresenter2 implements ColumnListView {

    public final ColumnListHost host;
    public final ImpColumnListModel model = new ImpColumnListModel(this);

    /**
     * 2 selects the author list paged by pageIndex and pageSize; any other value selects the topic
     * list, which takes only pageIndex.
     */
    public int listType = 1;
    public int pageSize = 1;
    public int pageIndex = 1;

    public ColumnListPresenter(ColumnListHost view) {
        super(view, 0);
        this.host = view;
    }

    @Override
    public final void attachView(View2 view) {
        this.view = view;
        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void detachView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        view = null;
    }

    public void loadColumns() {
        if (listType == 2) {
            model.m2pGetAuthorList(pageIndex, pageSize);
        } else {
            model.m2pGetTopicList(pageIndex);
        }
    }

    @Override
    public final void onColumnsLoaded(HttpStatusBean status, ArrayList columns) {
        if (!isAttached()) {
            return;
        }
        host.showColumns(status, columns);
    }

    @Override
    public final void onRequestError(int errorCode) {
        if (!isAttached()) {
            return;
        }
        host.showLoadError(errorCode);
    }

    public final void subscribeColumn(SubscriptionNewsColumnModel subscriptionModel) {
        // Logged-out users are sent to login and no subscription request is made.
        if (!UserSession.isLoggedIn()) {
            PageJumpUtil.openLogin(0);
            return;
        }
        model.m2pSubscriptionNewsColumn(subscriptionModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLoginEvent(LoginChangeEvent event) {
        if (!isAttached()) {
            return;
        }
        if (event.isLogin()) {
            loadColumns();
        }
    }

    public final void openColumn(ColumnBaseBean column) {
        // getColumnType is parsed as a number, so "2" and "2.0" both count as type 2; a
        // non-numeric value makes parseFloat throw NumberFormatException.
        if (Float.parseFloat(column.getColumnType()) != 2f) {
            PageJumpUtil.openNewsColumnTopicDetail(column.getId(), column.getHeadImage());
        } else {
            column.isAnalyst();
            CoverImageBean coverImage = column.getCoverImage();
            // The cover image is handed to the host before the detail page opens.
            host.setCoverImage(coverImage);
            if (column.isAnalyst()) {
                PageJumpUtil.openNewsColumnAnalystDetailWithImages(column.getId(), column.getHeadImage(), column.getCoverImage());
            } else {
                PageJumpUtil.openNewsColumnAuthorDetailWithImages(column.getId(), column.getHeadImage(), column.getCoverImage());
            }
        }
    }
}
