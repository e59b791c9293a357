/*
 * Runs the deferred half of a guide display posted by GuideBuilder. It requires at least one
 * component, sets e to 0, calls b() and fires onShowed. It then stores the count read before
 * posting plus one under the label.
 */
package guide;

import android.content.SharedPreferences;

import com.app.hubert.guide.core.b;

/**
 * 显示
 */
public final class ShowTask implements Runnable {
    public final b veBuilder;
    public final int styleProps;

    public ShowTask(b veBuilder, int i) {
        this.veBuilder = veBuilder;
        this.styleProps = i;
    }

    @Override
    public final void run() {
        b controller = veBuilder;

        if (controller.d == null || controller.d.size() == 0)
            throw new IllegalStateException("there is no guide to show!! Please add at least one Page.");

        controller.e = 0;
        controller.b();
        if (controller.b != null) controller.b.onShowed();

        SharedPreferences sp = controller.h;
        sp.edit().putInt(controller.c, styleProps + 1).apply();//记录显示次数
    }
}
