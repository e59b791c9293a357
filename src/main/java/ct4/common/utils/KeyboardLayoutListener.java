/*
 * Resizes a content view to the window's visible height while the soft keyboard is up, and
 * restores its first measured height when the keyboard goes down. It infers the keyboard from how
 * much of the root view the visible frame leaves out. All inputs, and the values remembered
 * between layout passes, live in the shared KeyboardLayoutState, whose view and layout params must
 * be set before the listener is attached to a view tree observer.
 */
package ct4.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import aop.advice2.AppUtils;
import com.galvenia.common.utils.DisplayUtils;
import density.DensityUtil;

/**
 * 键盘布局监听。
 * <p>监听页面的布局，以此推测键盘是否弹开。
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardLayoutState state;

    public KeyboardLayoutListener(KeyboardLayoutState state) {
        this.state = state;
    }

    @Override
    public final void onGlobalLayout() {
        KeyboardLayoutState s = this.state;
        // Captures the height on the first layout pass only, so later shrinking never overwrites
        // the restore value.
        if (s.initialHeightPending) {
            s.originalHeight = s.contentView.getHeight();
            s.initialHeightPending = false;
        }

        Rect rect = new Rect();
        View contentView = s.contentView;
        // 判断窗口可见区域大小
        contentView.getWindowVisibleDisplayFrame(rect);

        // 获取屏幕的可用工作区高度
        int visibleHeight = rect.bottom - rect.top;
        // Skips all work when the visible height is unchanged, so the layout pass requested below
        // ends without another resize.
        if (visibleHeight != s.lastVisibleHeight) {

            int navigationBarHeight = 0;
            int barHeight = DisplayUtils.getNavigationBarHeight(AppUtils.getApplication());

            // This is the bottom recorded on the previous pass, because lastBottom is only updated
            // at the end of this method.
            int bottom = s.lastBottom;
            // 内容底部超出可用屏幕区域时，补上导航栏高度
            if (bottom - DensityUtil.getStatusBarHeight() > DensityUtil.getScreenHeight()) {
                navigationBarHeight = barHeight;
            }

            int rootHeight = contentView.getRootView().getHeight();

            // 计算未显示的屏幕高度，其中包含键盘高度和导航栏高度
            int unusedHeight = rootHeight - visibleHeight;

            int unusedHeightGate = rootHeight / 4;
            FrameLayout.LayoutParams contentLayoutParams = s.contentLayoutParams;

            // Hiding more than a quarter of the root counts as the keyboard being up: a root of
            // 2000 and a visible height of 1200 leave 800, which is above 500, so the height
            // becomes 1200 plus any navigation bar height.
            if (unusedHeight > unusedHeightGate) {  // 键盘弹起
                // 根据未显示的屏幕高度 推算出可用的内容高度
                int keyBoardHeight = rootHeight - unusedHeight;
                int keyboardCompleteHeight = keyBoardHeight + navigationBarHeight;
                contentLayoutParams.height = keyboardCompleteHeight;
            } else {    // 键盘收缩
                contentLayoutParams.height = s.originalHeight;
            }
            contentView.requestLayout();
            s.lastVisibleHeight = visibleHeight;
        }
        s.lastBottom = contentView.getBottom();
    }

}
