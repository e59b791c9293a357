/*
 * Opens the theme setting screen through the router on every click, whichever view was clicked.
 */
package ct4.module.mine.setting;

import android.view.View;

public final class MineThemeSettingClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        new ct4.common.simpleRouter.RouteBuilder("MINE_THEME_SETTING", null, null).navigate();
    }
}
