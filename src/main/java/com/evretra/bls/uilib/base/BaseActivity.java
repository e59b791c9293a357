package com.evretra.bls.uilib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import app.freeform.FreeFormWindows;
import app.mvp.Presenter;
import app.mvp.View2;
import ct4.common.helper.ThemeHelper;
import ct4.lib.ui.dialog.LoadingDialog;

/**
 * Activity base of the bls screens. A subclass names its layout (getLayoutId or getLayoutResId),
 * its presenter (getPresenter, createPresenter or obtainPresenter) and sets up its views
 * (bindViews, initView, initViews or bindVipViews); each of these names hands on to the next, so the one a
 * subclass overrides is used. The presenter is attached while the activity lives. Started with
 * the extra KEY_FREE_FORM, the screen is shown as a scaled free-form window over the previous one.
 */
public abstract class BaseActivity extends AppCompatActivity implements View2 {
    public static final String KEY_FREE_FORM = "free_form";

    private Presenter presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FreeFormWindows.INSTANCE.getActivityStack().add(this);
        initStatusBar();
        initContent(savedInstanceState);
        if (isFreeForm()) {
            View root = getContentRoot();
            FreeFormWindows.FreeFormSize size = FreeFormWindows.INSTANCE.getDefaultSize();
            root.setScaleX(size.getScale());
            root.setScaleY(size.getScale());
            root.setTranslationX(size.getTranslateX());
            root.setTranslationY(size.getTranslateY());
            FreeFormWindows.INSTANCE.restorePreviousWindow(this);
        }
        presenter = getPresenter();
        if (presenter != null) presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();
        if (loadingDialog != null) loadingDialog.dismissLoading();
        if (isFreeForm()) FreeFormWindows.INSTANCE.showPreviousWindow(this);
        FreeFormWindows.INSTANCE.getActivityStack().remove(this);
        super.onDestroy();
    }

    /** Sets the layout and binds its views; a subclass with its own content overrides this. */
    protected void initContent(@Nullable Bundle savedInstanceState) {
        initContent();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            bindViews(getContentRoot(), savedInstanceState);
        }
    }

    /** Content set-up of a subclass that makes its own views. */
    protected void initContent() {
    }

    // ---- layout ----

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    // ---- presenter ----

    @Override
    public Presenter getPresenter() {
        return createPresenter();
    }

    public Presenter createPresenter() {
        return obtainPresenter();
    }

    public Presenter obtainPresenter() {
        return createCallback();
    }

    public Presenter createCallback() {
        return null;
    }

    // ---- views ----

    public void bindViews(View view, Object data) {
        initView(view, data);
    }

    public void initView(View view, Object data) {
        initViews(view, data);
    }

    public void initViews(View view, Object data) {
        bindVipViews(view, data);
    }

    public void bindVipViews(View view, Object data) {
    }

    /** Sets up the status bar before the content; the immersive bar by default. */
    public void initStatusBar() {
        initImmersionBar();
    }

    /** Light status bar on light themes. */
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(!ThemeHelper.INSTANCE.isDarkMode()).init();
    }

    /** Whether the screen shows a title bar. */
    public boolean isTitleBarVisible() {
        return true;
    }

    /** Return true when the back key was handled here. */
    public boolean onBackAction() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!onBackAction()) super.onBackPressed();
    }

    /** The title bar's back button. */
    public void onClickView() {
        onBackPressed();
    }

    // ---- free-form window ----

    public boolean isFreeForm() {
        return getIntent() != null && getIntent().getBooleanExtra(KEY_FREE_FORM, false);
    }

    public boolean isFloatWindowMode() {
        return isFreeForm();
    }

    public boolean isFreeFormMode() {
        return isFreeForm();
    }

    /** Whether back presses skip the screen's own back handling: so while it is a floating window. */
    public boolean isBackIntercepted() {
        return isFloatWindowMode();
    }

    public void closeFloatWindow() {
        finish();
    }

    /** The screen's content view. */
    public View getContentRoot() {
        return findViewById(android.R.id.content);
    }

    /** Called when the free-form window above this screen closes and this one shows again. */
    public void onFreeFormVisible() {
    }

    // ---- View2 ----

    @Override
    public void showLoading() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.getHandler().removeCallbacks(loadingDialog.getShowRunnable());
        loadingDialog.getHandler().postDelayed(loadingDialog.getShowRunnable(), 300);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismissLoading();
    }

    @Override
    public void showMessage(String msg) {
        if (msg != null && !msg.isEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows msg as a short toast, as showMessage does. */
    public void showToast(String msg) {
        showMessage(msg);
    }

    /**
     * A touch that the screen's touch listeners (app.listener2) hand on, with the listener's
     * source: a press hides the keyboard, and the touch goes on to the view.
     */
    public boolean handleTouch(MotionEvent event, int source) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) hideKeyboard();
        return false;
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
