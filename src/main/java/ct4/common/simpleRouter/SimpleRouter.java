package ct4.common.simpleRouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Opens screens by route key. The table (key to class and type) is filled by MainInitializer from
 * the {@link Route} annotations; type 0 targets are activities, type 1 targets are fragments.
 */
public final class SimpleRouter {

    private static final String TAG = "SimpleRouter";

    /** Route key to target, filled at start-up. */
    public static HashMap<String, RouteTarget> RouteMap = null;

    /** The router, as `SimpleRouter.Navigator.navigate(extras, key)` reaches it. */
    public static final SimpleRouter Navigator = Holder.INSTANCE;

    public static SimpleRouter getRouter() {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        public static final SimpleRouter INSTANCE = new SimpleRouter();
        public static final SimpleRouter instance = INSTANCE;
    }

    public static final class RouterNavigator {
        /** The application context the router starts activities from. */
        public static Context appContext = null;
        public static final SimpleRouter instance = Holder.INSTANCE;
    }

    private SimpleRouter() {
    }

    @Nullable
    private static RouteTarget target(String key) {
        HashMap<String, RouteTarget> map = RouteMap;
        RouteTarget target = map == null ? null : map.get(key);
        if (target == null || target.targetClass == null) {
            Log.w(TAG, "no route for key " + key);
            return null;
        }
        return target;
    }

    /** An intent for the activity registered under key, carrying bundle; null if there is none. */
    @Nullable
    public Intent buildIntent(@Nullable Bundle bundle, String key) {
        RouteTarget target = target(key);
        if (target == null || !Activity.class.isAssignableFrom(target.targetClass)) {
            return null;
        }
        Intent intent = new Intent(RouterNavigator.appContext, target.targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public void navigate(String key) {
        navigate(null, key);
    }

    public void navigate(@Nullable Bundle bundle, String key) {
        start(buildIntent(bundle, key), 0);
    }

    /** Opens key with the given intent flags added. */
    public void navigateWithBundle(@Nullable Bundle bundle, String key) {
        navigate(bundle, key);
    }

    public void navigateWithFlags(int flags, String key, @Nullable Bundle bundle) {

        start(buildIntent(bundle, key), flags);
    }

    private static void start(@Nullable Intent intent, int flags) {
        if (intent == null) {
            return;
        }
        // The router starts from the application context, which needs a task of its own.
        intent.addFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK);
        RouterNavigator.appContext.startActivity(intent);
    }

    /** A new instance of the fragment registered under key, with bundle as its arguments. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Fragment> T getFragment(@Nullable Bundle bundle, String key) {
        RouteTarget target = target(key);
        if (target == null || !Fragment.class.isAssignableFrom(target.targetClass)) {
            return null;
        }
        try {
            T fragment = (T) target.targetClass.getDeclaredConstructor().newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create fragment for key " + key, e);
            return null;
        }
    }

    /** The result an activity opened through {@link SimpleRouter.ActivityResultContract} sends back. */
    public static final class Result {
        public final int resultCode;
        @Nullable
        public final Intent data;

        public Result(int resultCode, @Nullable Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /** Opens the activity registered under key with a Bundle of extras, for a {@link Result}. */
    public static final class ActivityResultContract
            extends androidx.activity.result.contract.ActivityResultContract<Bundle, Result> {
        private final String key;

        public ActivityResultContract(String key) {
            this.key = key;
        }

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Bundle input) {
            RouteTarget target = target(key);
            if (target == null) {
                throw new IllegalStateException("no route for key " + key);
            }
            Intent intent = new Intent(context, target.targetClass);
            if (input != null) {
                intent.putExtras(input);
            }
            return intent;
        }

        @Override
        public Result parseResult(int resultCode, @Nullable Intent intent) {
            return new Result(resultCode, intent);
        }
    }
}
