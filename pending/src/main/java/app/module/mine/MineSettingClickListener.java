package app.module.mine;

import android.view.View;

public final class MineSettingClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Every click requests MINE_SETTING_ACTIVITY. The view is ignored and no extras follow.
        androidx.appcompat.view.menu.a_2.d(6, "MINE_SETTING_ACTIVITY", null);
    }
}
