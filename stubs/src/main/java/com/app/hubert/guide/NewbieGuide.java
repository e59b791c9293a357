// Stand-in for NewbieGuide (com.app.hubert.guide): entry point: NewbieGuide.with(activity or fragment) starts a guide Builder.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {
    public static final int SUCCESS = 1;
    public static final int FAILED = -1;

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static void resetLabel(Context context, String label) {
        context.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit().putInt(label, 0).apply();
    }
}
