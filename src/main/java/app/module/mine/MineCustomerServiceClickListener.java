/*
 * Opens the customer service screen through the router on every click, whichever view was clicked.
 */
package app.module.mine;

import android.view.View;

import ct4.common.simpleRouter.RouteBuilder;

public final class MineCustomerServiceClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        new RouteBuilder("CUSTOMER_SERVICE_ACTIVITY").navigate();
    }
}
