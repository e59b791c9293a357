/*
 * Click listener whose action is fixed at construction by routeType: 1 navigates by route key to
 * the basic info screen, while 0 and every other value do nothing.
 */
package com.evretra.bls.news.calendartab.base;

import android.view.View;

import com.evretra.bls.video.minecomment.view.MineCommentAdapter;

import ct4.common.simpleRouter.SimpleRouter;

public final class RouteClickListener implements android.view.View.OnClickListener {
    /**
     * Read in onClick on every click; because it is final, a listener never changes its route.
     */
    public final int routeType;

    public RouteClickListener(int routeType) {
        this.routeType = routeType;
    }

    private final void onEmptyClick(View view) {}

    @Override
    public final void onClick(View view) {

        switch (this.routeType) {
            case 0:
                break;
            case 1:
                SimpleRouter.RouterNavigator.instance.navigate("BASIC_INFO_ACTIVITY");
                break;
            default:
                {
                    int itemType = 0; // MineCommentAdapter has no CommentHolder (its row is MineCommentViewHolder)
                    return;
                }
        }
    }
}
