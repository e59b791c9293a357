/*
 * Refresh footer component with a no-more-data switch that only library code and subclasses are
 * meant to call.
 */
package app.refresh;

import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

public interface RefreshFooter extends RefreshComponent {
    /**
     * 设置没有更多数据
     *
     * @param noMoreData true：没有更多数据
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean noMoreData);
}
