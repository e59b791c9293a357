/*
 * Configures and starts a guide overlay. Callers fill the public fields and add GuideComponent
 * entries, then call show(). show() copies that setup onto a new b instance and makes sure the
 * overlay host is a FrameLayout. It then reads from the "NewbieGuide" preferences how often this
 * label has been shown. If display is allowed it fires onShowing and posts a ShowTask to the host,
 * which performs the display and records the new count.
 */
package guide;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.app.hubert.guide.core.b;

import java.util.ArrayList;

import component.GuideComponent;
import listener.GuideListener;

/**
 * 新手引导构建类
 */
public final class GuideBuilder {

    /*Activity实例*/
    public FragmentActivity activity;
    /*GuideComponent集合*/
    public ArrayList highlights;
    /*Guide的标签*/
    public String label;
    /*当前是否要强制显示*/
    public boolean forceShow;
    //根布局
    public View targetView;
    //引导状态监听
    public GuideListener listener;

    /**
     * 添加GuideComponent
     */
    public final void addComponent(GuideComponent highlight) {
        // highlights must already hold a list before this is called; nothing in this class creates
        // it.
        highlights.add(highlight);
    }

    /**
     * 显示引导页
     */
    public final void show() {
        // label is also the preferences key for the show count, so it must be non-empty; the check
        // throws before any view is touched.
        if (TextUtils.isEmpty(label))
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        b controller = new b();
        controller.i = -1;
        controller.a = activity;
        controller.b = listener;
        controller.c = label;
        controller.d = highlights;
        //高亮UI作用区域
        View targetView = this.targetView;
        // Without an explicit target, the activity's content view hosts the overlay.
        if (targetView == null) {
            targetView = activity.findViewById(android.R.id.content);
        }

        if (targetView instanceof FrameLayout) {
            controller.g = (FrameLayout) targetView;
        } else {
            //获取targetView父视图
            FrameLayout frameLayout = new FrameLayout(activity);
            // Wrapping path: targetView must already have a ViewGroup parent. It is removed first,
            // and the new FrameLayout is inserted at the same index with the target's own layout
            // params, so the wrapper takes its exact slot before the target is put inside it.
            ViewGroup parent = (ViewGroup) targetView.getParent();
            int index = parent.indexOfChild(targetView);//在父视图中的位置
            controller.i = index;
            parent.removeView(targetView);//父视图将子View移除

            if (index >= 0) {
                //重新添加
                parent.addView(frameLayout, index, targetView.getLayoutParams());
            } else {
                parent.addView(frameLayout, targetView.getLayoutParams());
            }
            //添加子View
            frameLayout.addView(targetView, new ViewGroup.LayoutParams(-1, -1));
            controller.g = frameLayout;
        }
        //SP
        controller.h = activity.getSharedPreferences("NewbieGuide", 0);

        // Example: on the first call the stored count is 0, so the guide shows and ShowTask writes
        // 1. Later calls read 1 and show nothing unless forceShow is true.
        int existCount = controller.h.getInt(controller.c, 0);//当前保存的次数
        if ((forceShow || existCount < 1) && !controller.j) {
            controller.j = true;
            if (controller.b != null) controller.b.onShowing();
            ShowTask showTask = new ShowTask(controller, existCount);
            // post defers the display to the host's UI message queue, so show() returns before
            // ShowTask runs, and an empty component list fails there rather than here.
            controller.g.post(showTask);//显示引导页
        }
    }
}
