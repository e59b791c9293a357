/*
 * Handles a string callback result by reading the shared ApiConfig singleton.
 */
package promotion;

import callback.Callbacks;

public final class ConfigCallback implements Callbacks.StringCallback {

    @Override
    public final void onResult(String s) {
        final ApiConfig config = ApiConfig.Holder.instance;
    }
}
