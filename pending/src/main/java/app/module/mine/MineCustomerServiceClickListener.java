package app.module.mine;

import android.view.View;

public final class MineCustomerServiceClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Every click requests CUSTOMER_SERVICE_ACTIVITY. The view is ignored and no extras
        // follow.
        androidx.appcompat.view.menu.a_2.d(6, "CUSTOMER_SERVICE_ACTIVITY", null);
    }
}
