/*
 * Runnable that performs one of two app-level actions, chosen by its code. With code 0 it makes
 * sure StateHelper has loaded its data and, when that helper is enabled, sends a request to the
 * configured action URL; with any other code it closes every tracked activity and ends the
 * process.
 */
package com.evretra.bls.news.flashmain;

import android.app.Activity;

import callback.ResponseCallback;
import config.AppConfigHolder;

import com.evretra.bls.uilib.helper.StateHelper;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.galvenia.common.utils.BLActivityLifecycleUtils;
import com.galvenia.common.xutils.http.HttpRequestParam;

public final class AppActionTask implements Runnable {

    public final int code;

    public AppActionTask(int code) {
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0 -> {
                StateHelper helper = StateHelper.getInstance();
                // Loads only when no data is present yet, so running the task again does not
                // reload.
                if (helper.data == null) {
                    helper.load();
                }
                if (helper.enabled) {
                    ResponseCallback callback = new ResponseCallback(1);
                    RequestUtils.request(new HttpRequestParam(AppConfigHolder.getInstance().appConfig.urlConfig.actionUrl, 2), null, callback);
                }
            }
            default -> {
                BLActivityLifecycleUtils.Holder holder = null;
                for (Activity activity : BLActivityLifecycleUtils.Holder.instance.getActivityList()) {
                    activity.finish();
                    // Zero for both animations removes the exit transition of each finished
                    // activity.
                    activity.overridePendingTransition(0, 0);
                }
                System.exit(0);
            }
        }
    }
}
