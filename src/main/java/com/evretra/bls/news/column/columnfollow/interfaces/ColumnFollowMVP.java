package com.evretra.bls.news.column.columnfollow.interfaces;

import com.evretra.bls.uilib.module.news.entity.QuerySubscriptionModel;

/**
 * 专栏-我关注 contract.
 */
public interface ColumnFollowMVP {

    interface IModel {
        /** Asks for the columns the user follows, of the kind in queryModel. */
        void p2mPostSubscriptionList(QuerySubscriptionModel queryModel);
    }
}
