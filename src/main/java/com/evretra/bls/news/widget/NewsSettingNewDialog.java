/*
 * Holds the views and listeners of the news settings bottom sheet and carries out two of its
 * actions: asking for the overlay (float view) permission and opening the news tag screen. The
 * static helpers let outside listeners reach the private methods. The permission request is made
 * by the @RequestPermission handling on checkFloatViewPermission. The forbid and refuse handlers
 * both pass the request code to showPermissionTip, which builds a dialog only for code 1, the code
 * that annotation uses. All fields are public and set from outside, and activity must be set
 * before a tip or the tag screen is shown.
 */
package com.evretra.bls.news.widget;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evretra.bls.news.R;
import com.evretra.bls.news.newstagset.view.NewsTagSetActivity;
import com.evretra.bls.uilib.widget.SlideButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import com.galvenia.common.permission.annotation.RequestPermission;
import com.galvenia.common.permission.annotation.RequestPermissionForbid;
import com.galvenia.common.permission.annotation.RequestPermissionRefuse;
import com.galvenia.common.utils.ResourceUtils;

import alert.AlertDialogBuilder;
import app.click.ClickDispatcher3;
import app.callback.CallbackRouter;
import news.ui.ClickHandler;

public class NewsSettingNewDialog {

    public FragmentActivity activity;

    public SlideButton floatViewButton;
    public SlideButton popSwitch;
    public SlideButton importantSwitch;

    public BottomSheetDialog bottomSheet;

    /** The sheet this dialog shows in. */
    public BottomSheetDialog getDialog() {
        return bottomSheet;
    }


    public CallbackRouter settingListener;
    public SlideButton calendarSwitch;


    /**
     * The permission is asked for only when the float view is being turned on; turning it off
     * needs no check.
     */
    public static void checkFloatViewIf(NewsSettingNewDialog dialog, boolean useFloatView) {
        if (useFloatView) {
            //使用悬浮窗要权限判断
            dialog.checkFloatViewPermission();
        }
    }

    public static void handleSettingClick(NewsSettingNewDialog dialog) {
        dialog.openSettingTag();
    }

    public static void callCheckFloatViewPermission(NewsSettingNewDialog dialog) {
        dialog.checkFloatViewPermission();
    }

    /**
     * request = 1 is the code that later reaches showPermissionTip, the only code that makes it
     * show a dialog.
     */
    @RequestPermission(permissions = "android.permission.SYSTEM_ALERT_WINDOW", request = 1)
    private void checkFloatViewPermission() {
        // The request itself is performed by the @RequestPermission aspect.
    }

    @RequestPermissionForbid
    private void requestPermission(int request) {
        showPermissionTip(request);
    }

    @RequestPermissionRefuse
    private void requestPermissionRefuse(int request) {
        showPermissionTip(request);
    }

    /**
     * Any request code other than 1 shows nothing. The forbid tip is used as a format string and
     * filled with the float-view permission name before it becomes the message.
     */
    public final void showPermissionTip(int request) {
        if (request == 1) {
            String content = activity.getString(R.string.uilib_forbid_tip_permission);
            String floatPermission = ResourceUtils.getString(R.string.uilib_permission_floatview);
            content = String.format(content, floatPermission);
            AlertDialogBuilder builderUtil = new AlertDialogBuilder(activity, 3);
            builderUtil.init();
            builderUtil.setTitle(ResourceUtils.getString(R.string.uilib_permission));
            builderUtil.setMessage(content);
            builderUtil.setPositiveButton(ResourceUtils.getString(com.evretra.bls.uilib.R.string.uilib_permission_ok), new ClickDispatcher3(this, 22));
            builderUtil.setNegativeButton(ResourceUtils.getString(com.evretra.bls.uilib.R.string.common_cancel), new ClickHandler(this, 1));
            builderUtil.show();
        }
    }

    /** The voice switch; turning it on needs the float-view permission. */
    public SlideButton getVoiceSwitch() {
        return floatViewButton;
    }

    /**
     * Stores into floatViewButton, the same field that getVoiceSwitch returns.
     */
    public void setVoiceSwitch(SlideButton voiceSwitch) {
        floatViewButton = voiceSwitch;
    }

    /** The body of openSettingTag, called by the click-limit advice. */
    public final void openSettingTag$$57ad74cbce275dd2def216481a50e6d8$$AndroidAOP() {
        openSettingTag();
    }

    @BLFastClickLimit
    private void openSettingTag() {
        activity.startActivity(new Intent(activity, NewsTagSetActivity.class).putExtra("action_tag", false));
    }

}
