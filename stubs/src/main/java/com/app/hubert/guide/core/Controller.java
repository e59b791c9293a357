// Stand-in for NewbieGuide (com.app.hubert.guide): shows a guide's pages in turn over the anchor view and counts how often the guide was shown.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final int showCounts;
    private final List<GuidePage> guidePages;
    private final OnGuideChangedListener onGuideChangedListener;
    private final OnPageChangedListener onPageChangedListener;
    private final SharedPreferences sp;
    private FrameLayout mParentView;
    private GuideLayout currentLayout;
    private int current;
    private boolean isShowing;

    public Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        showCounts = builder.showCounts;
        guidePages = builder.guidePages;
        onGuideChangedListener = builder.onGuideChangedListener;
        onPageChangedListener = builder.onPageChangedListener;
        sp = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        View anchor = builder.anchor;
        if (anchor == null) anchor = activity.findViewById(android.R.id.content);
        if (anchor instanceof FrameLayout) {
            mParentView = (FrameLayout) anchor;
        } else {
            // Wrap the anchor in a FrameLayout at its place so the guide can cover it.
            FrameLayout frame = new FrameLayout(activity);
            ViewGroup parent = (ViewGroup) anchor.getParent();
            int index = parent.indexOfChild(anchor);
            ViewGroup.LayoutParams params = anchor.getLayoutParams();
            parent.removeView(anchor);
            parent.addView(frame, index, params);
            frame.addView(anchor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mParentView = frame;
        }
    }

    /**
     * Shows the guide unless it has already been shown showCounts times (and alwaysShow is off).
     */
    public void show() {
        final int count = sp.getInt(label, 0);
        if (!alwaysShow && count >= showCounts) return;
        if (isShowing) return;
        isShowing = true;
        // Unlike the library, this stub attaches no lifecycle listener, so a guide still on screen
        // is not taken down when its activity or fragment is destroyed.
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                if (guidePages == null || guidePages.isEmpty()) {
                    throw new IllegalStateException("there is no guide to show!! Please add at least one Page.");
                }
                current = 0;
                showGuidePage();
                if (onGuideChangedListener != null) onGuideChangedListener.onShowed(Controller.this);
                sp.edit().putInt(label, count + 1).apply();
            }
        });
    }

    public void showPage(int position) {
        if (position < 0 || position >= guidePages.size()) {
            throw new IllegalArgumentException("The Guide page position is out of range. current:" + position
                    + ", range: [ 0, " + guidePages.size() + " )");
        }
        if (current == position) return;
        current = position;
        if (currentLayout != null) {
            currentLayout.setOnGuideLayoutDismissListener(new GuideLayout.OnGuideLayoutDismissListener() {
                @Override
                public void onGuideLayoutDismiss(GuideLayout guideLayout) {
                    showGuidePage();
                }
            });
            currentLayout.remove();
        } else {
            showGuidePage();
        }
    }

    private void showGuidePage() {
        GuidePage page = guidePages.get(current);
        GuideLayout layout = new GuideLayout(activity, page, this);
        layout.setOnGuideLayoutDismissListener(new GuideLayout.OnGuideLayoutDismissListener() {
            @Override
            public void onGuideLayoutDismiss(GuideLayout guideLayout) {
                showNextOrRemove();
            }
        });
        mParentView.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        currentLayout = layout;
        if (onPageChangedListener != null) onPageChangedListener.onPageChanged(current);
        isShowing = true;
    }

    private void showNextOrRemove() {
        if (current < guidePages.size() - 1) {
            current++;
            showGuidePage();
        } else {
            currentLayout = null;
            isShowing = false;
            if (onGuideChangedListener != null) onGuideChangedListener.onRemoved(this);
        }
    }

    /**
     * Takes the guide off the screen at once.
     */
    public void remove() {
        if (currentLayout != null && currentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentLayout.getParent()).removeView(currentLayout);
        }
        currentLayout = null;
        if (isShowing) {
            isShowing = false;
            if (onGuideChangedListener != null) onGuideChangedListener.onRemoved(this);
        }
    }

    public void resetLabel() {
        resetLabel(label);
    }

    public void resetLabel(String label) {
        sp.edit().putInt(label, 0).apply();
    }
}
