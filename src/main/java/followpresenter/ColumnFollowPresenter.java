package followpresenter;

import com.evretra.bls.news.column.columnfollow.model.ImpColumnFollowModel;
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.uilib.module.news.entity.QuerySubscriptionModel;
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel;
import com.evretra.bls.uilib.utils.PageJumpUtil;

import app.mvp.Presenter;
import app.mvp.View2;
import contract.ColumnFollowPresenterApi;
import ct4.common.user.UserSession;
import followview.ColumnListHost;

/**
 * 专栏-我关注 presenter: loads the columns the user follows (listType 1 topics, 2 authors) into
 * [view], follows or unfollows a column, and opens a followed topic column.
 */
public class ColumnFollowPresenter implements Presenter, ColumnFollowPresenterApi {

    public final ColumnListHost view;
    public int listType = 1;
    public final ImpColumnFollowModel model = new ImpColumnFollowModel(this);

    private boolean attached;

    public ColumnFollowPresenter(ColumnListHost view) {
        this.view = view;
    }

    @Override
    public void attachView(View2 view) {
        attached = true;
    }

    @Override
    public void detachView() {
        attached = false;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    public void loadFollowList() {
        QuerySubscriptionModel query = new QuerySubscriptionModel();
        query.columnType = listType;
        model.p2mPostSubscriptionList(query);
    }

    /** Follows or unfollows a column; a guest is sent to log in and nothing is sent. */
    public void subscribeColumn(SubscriptionNewsColumnModel subscriptionModel) {
        if (!UserSession.INSTANCE.isLoggedIn()) {
            PageJumpUtil.INSTANCE.openLogin(0);
            return;
        }
        model.m2pSubscriptionNewsColumn(subscriptionModel);
    }

    /**
     * A followed author's row was tapped (its columnType is "2" by then): opens the analyst's or
     * author's column page.
     */
    public void onColumnItemClick(ColumnBaseBean column) {
        if (column.isAnalyst())
            PageJumpUtil.INSTANCE.openNewsColumnAnalystDetailWithImages(column.getId(), column.getHeadImage(), column.getCoverImage());
        else
            PageJumpUtil.INSTANCE.openNewsColumnAuthorDetailWithImages(column.getId(), column.getHeadImage(), column.getCoverImage());
    }

    /** Opens the detail of a followed topic column. */
    public void followColumn(ColumnBaseBean column) {
        PageJumpUtil.INSTANCE.openNewsColumnTopicDetail(column.getId(), column.getHeadImage());
    }
}
