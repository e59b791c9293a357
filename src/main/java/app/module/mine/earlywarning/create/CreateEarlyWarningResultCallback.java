/*
 * Handles the result of a launched activity: on success it reads a StockDataBean from the returned
 * intent, shows it on the early warning screen and asks the presenter to load that symbol.
 */
package app.module.mine.earlywarning.create;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import ct4.common.entity.market.StockDataBean;
import app.parcel.ParcelableExtras;

public final class CreateEarlyWarningResultCallback implements ActivityResultCallback {
    public final CreateEarlyWaringActivity activity;

    public CreateEarlyWarningResultCallback(CreateEarlyWaringActivity createEarlyWaringActivity) {
        this.activity = createEarlyWaringActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        CreateEarlyWaringActivity createEarlyWaringActivity = this.activity;
        // -1 is Activity.RESULT_OK; cancelled or other result codes are ignored.
        if (activityResult.getResultCode() == -1) {
            Intent data = activityResult.getData();
            // A missing intent or a missing extra yields null, and then nothing is shown or
            // loaded.
            StockDataBean stockDataBean = data != null ? ParcelableExtras.readParcelableExtra(data, "common_data_key", StockDataBean.class) : null;
            if (stockDataBean != null) {
                createEarlyWaringActivity.showSymbolData(stockDataBean);
                // The symbol is shown first and then loaded by its id through the presenter held
                // in presenterLazy.
                createEarlyWaringActivity.presenterLazy.getValue().loadSymbol(stockDataBean.getSymbolId());
            }
        }
    }
}
