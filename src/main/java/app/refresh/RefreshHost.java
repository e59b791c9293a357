/*
 * Exposes a refresh layout's container and state, both annotated non-null, and its footer, which
 * may be null.
 */
package app.refresh;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshHost {

    @NonNull
    ViewGroup getLayout();

    @NonNull
    RefreshState getState();

    @Nullable
    RefreshFooter getRefreshFooter();
}
