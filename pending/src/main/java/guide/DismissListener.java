/*
 * Dismisses a GuideLayout on click: it detaches the layout from its parent ViewGroup, then calls
 * a() on the layout's d member when d is set.
 */
package guide;

import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.core.GuideLayout;

/**
 * 关闭
 */
public final class DismissListener implements View.OnClickListener {
    public final GuideLayout layout;

    public DismissListener(GuideLayout layout) {
        this.layout = layout;
    }

    /**
     * 完成
     */
    @Override
    public final void onClick(View view) {
        GuideLayout guideLayout = layout;
        guideLayout.c.getClass();
        // A layout with no parent is left alone, so clicks after removal neither remove it again
        // nor call d.a() again.
        if (guideLayout.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) guideLayout.getParent();
            viewGroup.removeView(guideLayout);
            if (guideLayout.d != null) guideLayout.d.a();
        }
    }
}
