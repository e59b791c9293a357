// Stand-in for XPopup (com.lxj.xpopup): a popup shown in its own full-screen Dialog, with a dim background, enter/leave animation and outside-tap/back dismissal.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    public enum PopupStatus {
        Showing, Show, Dismissing, Dismiss
    }

    public PopupInfo popupInfo;
    protected PopupStatus popupStatus = PopupStatus.Dismiss;
    private Dialog dialog;
    private boolean created;
    private View implView;
    /**
     * Nothing in this stub assigns this field, so it stays null, while in XPopup
     * dismissWith(Runnable) is how a task is queued to run once the dismiss ends.
     */
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
    }

    // ---- for subclasses ----

    /**
     * The layout inflated into the popup's content container.
     */
    public int getImplLayoutId() {
        return 0;
    }

    /**
     * The container the impl layout is put into; subclasses position it.
     */
    protected abstract ViewGroup createContentContainer();

    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    protected int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    protected int getAnimationDuration() {
        return popupAnimation() == PopupAnimation.NoAnimation ? 0 : XPopup.getAnimationDuration();
    }

    private ViewGroup contentContainer;

    public View getPopupContentView() {
        return contentContainer;
    }

    public View getPopupImplView() {
        return implView;
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    private PopupAnimation popupAnimation() {
        if (popupInfo != null && popupInfo.popupAnimation != null) return popupInfo.popupAnimation;
        return getDefaultAnimation();
    }

    private void createContent() {
        contentContainer = createContentContainer();
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            implView = LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, false);
            contentContainer.addView(implView);
        }
        applySize();
        if (contentContainer.getParent() == null) addView(contentContainer);
    }

    private void applySize() {
        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        if (lp == null) return;
        if (getPopupWidth() > 0) lp.width = getPopupWidth();
        if (getPopupHeight() > 0) lp.height = getPopupHeight();
        contentContainer.setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentContainer == null) return;
        int maxW = getMaxWidth();
        int maxH = getMaxHeight();
        boolean again = maxW > 0 && contentContainer.getMeasuredWidth() > maxW
                || maxH > 0 && contentContainer.getMeasuredHeight() > maxH;
        if (again) {
            int w = maxW > 0 ? Math.min(maxW, contentContainer.getMeasuredWidth()) : contentContainer.getMeasuredWidth();
            int h = maxH > 0 ? Math.min(maxH, contentContainer.getMeasuredHeight()) : contentContainer.getMeasuredHeight();
            contentContainer.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    // ---- show / dismiss ----

    public BasePopupView show() {
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        popupStatus = PopupStatus.Showing;
        if (!created) {
            createContent();
            created = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (dialog == null) dialog = createDialog();
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        dialog.show();
        post(new Runnable() {
            @Override
            public void run() {
                doShowAnimation();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupStatus = PopupStatus.Show;
                        onShow();
                        if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(BasePopupView.this);
                    }
                }, getAnimationDuration());
            }
        });
        return this;
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(getContext());
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        d.setContentView(root);
        d.setCancelable(false);
        Window window = d.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return keyCode == KeyEvent.KEYCODE_BACK;
                if (popupInfo != null && popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(BasePopupView.this)) {
                    return true;
                }
                if (popupInfo == null || Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) dismiss();
                return true;
            }
        });
        return d;
    }

    protected void doShowAnimation() {
        if (popupInfo != null && Boolean.TRUE.equals(popupInfo.hasShadowBg)) {
            setBackgroundColor(popupInfo.shadowBgColor);
            setAlpha(0f);
            animate().alpha(1f).setDuration(getAnimationDuration()).start();
        }
        View content = contentContainer;
        if (content == null) return;
        int duration = getAnimationDuration();
        // The Scroll kinds slide in here just as the Translate kinds do, where XPopup plays a
        // scroll-and-scale reveal for them, and the default branch ignores the From corner of the
        // ScaleAlpha kinds, which XPopup uses as the scale pivot.
        switch (popupAnimation()) {
            case NoAnimation:
                break;
            case TranslateFromBottom:
            case TranslateAlphaFromBottom:
            case ScrollAlphaFromBottom:
                content.setTranslationY(getHeight() > 0 ? getHeight() : 600);
                content.setAlpha(popupAnimation() == PopupAnimation.TranslateFromBottom ? 1f : 0f);
                content.animate().translationY(0).alpha(1f).setDuration(duration).start();
                break;
            case TranslateFromTop:
            case TranslateAlphaFromTop:
            case ScrollAlphaFromTop:
                content.setTranslationY(-(content.getHeight() > 0 ? content.getHeight() : 600));
                // TranslateFromTop, Left and Right also start transparent here, while in XPopup a
                // plain Translate kind does not fade.
                content.setAlpha(0f);
                content.animate().translationY(0).alpha(1f).setDuration(duration).start();
                break;
            case TranslateFromLeft:
            case TranslateAlphaFromLeft:
            case ScrollAlphaFromLeft:
                content.setTranslationX(-(content.getWidth() > 0 ? content.getWidth() : 600));
                content.setAlpha(0f);
                content.animate().translationX(0).alpha(1f).setDuration(duration).start();
                break;
            case TranslateFromRight:
            case TranslateAlphaFromRight:
            case ScrollAlphaFromRight:
                content.setTranslationX(getWidth() > 0 ? getWidth() : 600);
                content.setAlpha(0f);
                content.animate().translationX(0).alpha(1f).setDuration(duration).start();
                break;
            default:
                content.setScaleX(0.85f);
                content.setScaleY(0.85f);
                content.setAlpha(0f);
                content.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).start();
                break;
        }
    }

    protected void doDismissAnimation() {
        int duration = getAnimationDuration();
        animate().alpha(0f).setDuration(duration).start();
        View content = contentContainer;
        if (content == null) return;
        // Only the bottom kinds slide back out, and every other kind, top, left and right
        // included, only fades, whereas XPopup plays each enter animation in reverse.
        switch (popupAnimation()) {
            case NoAnimation:
                break;
            case TranslateFromBottom:
            case TranslateAlphaFromBottom:
            case ScrollAlphaFromBottom:
                content.animate().translationY(content.getHeight()).setDuration(duration).start();
                break;
            default:
                content.animate().alpha(0f).setDuration(duration).start();
                break;
        }
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        popupStatus = PopupStatus.Dismissing;
        beforeDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        doDismissAnimation();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                popupStatus = PopupStatus.Dismiss;
                onDismiss();
                if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(BasePopupView.this);
                resetViews();
                if (afterDismiss != null) {
                    Runnable r = afterDismiss;
                    afterDismiss = null;
                    r.run();
                }
                if (popupInfo != null && popupInfo.isDestroyOnDismiss) destroy();
            }
        }, getAnimationDuration());
    }

    private void resetViews() {
        setAlpha(1f);
        if (contentContainer != null) {
            contentContainer.setAlpha(1f);
            contentContainer.setTranslationX(0);
            contentContainer.setTranslationY(0);
            contentContainer.setScaleX(1f);
            contentContainer.setScaleY(1f);
        }
    }

    public void toggle() {
        if (isShow()) dismiss();
        else show();
    }

    /**
     * Releases the dialog and content; the next show builds them again.
     */
    public void destroy() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        contentContainer = null;
        implView = null;
        created = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && contentContainer != null) {
            Rect rect = new Rect();
            contentContainer.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())
                    && (popupInfo == null || Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside))) {
                dismiss();
            }
        }
        return true;
    }
}
