/*
 * Marks the fragment as needing an auth refresh and then opens trade account authorization.
 */
package app.module.mine;

import android.view.View;

import ct4.common.simpleRouter.RouteNavigator;

public final class MineLoginClickListener implements View.OnClickListener {
    public final MineMainFragment fragment;

    public MineLoginClickListener(MineMainFragment mineMainFragment) {
        this.fragment = mineMainFragment;
    }

    @Override
    public final void onClick(View view) {
        // The flag is raised before navigating, so it is already true when the auth screen opens.
        this.fragment.needAuthRefresh = true;
        RouteNavigator.openTradeAccountAuth();
    }
}
