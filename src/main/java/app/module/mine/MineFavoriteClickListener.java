/*
 * Starts the favorites activity from the held fragment when the view is clicked.
 */
package app.module.mine;

import android.view.View;

import ct4.module.mine.favorite.FavoriteActivity;
import navigation.ActivityNavigator;

public final class MineFavoriteClickListener implements View.OnClickListener {
    public final MineMainFragment fragment;

    public MineFavoriteClickListener(MineMainFragment mineMainFragment) {
        this.fragment = mineMainFragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment, not the clicked view, is what the navigator launches from.
        ActivityNavigator.startActivity(this.fragment, FavoriteActivity.class);
    }
}
