/*
 * Turns the raw update-check response into update info for the update flow; it is used as a
 * Function. Each call first clears the helper's pending request state and posts its listener to
 * the UI thread, whatever the response holds. A successful response fills the alert dialog's text
 * and builds an STLAppUpdateInfo. That info is stored in AppUpdateManager.updateInfo and returned.
 * A failed response instead calls the owner's callback with false. Every other path returns null.
 */
package com.galvenia.appupdate

import android.text.TextUtils
import appcore.AppGlobals
import com.google.gson.reflect.TypeToken
import com.galvenia.appupdate.dialog.ActivityAlertController
import com.galvenia.appupdate.entity.STLAppUpdateInfo
import com.galvenia.common.utils.AppInfoUtils
import com.galvenia.common.utils.DispatchRunnable
import com.galvenia.common.utils.NetworkUtils
import app.thread.ThreadUtils
import ct4.common.net.ReturnModel
import ct4.lib.ui.manager.AppUpdateBean
import ct4.lib.ui.manager.AppUpdateManager
import app.support2.NumberFormatter
import java.util.function.Function
import prefs.PreferenceStore
import update.UpdateChecker
import java.io.File
import java.lang.reflect.Type

class AppUpdateResponseParser(val owner: AppUpdateManager.UpdateCheckCallback, val state: UpdateChecker) : Function<Any, Any?> {

    override fun apply(t: Any): Any? {
        // Input must be a String; any other type throws ClassCastException here.
        var rspJson = t as String
        var isSuccess = false
        val helper = AppUpdateHelper.Holder.INSTANCE
        // Marks the check finished and drops the pending task, call and request before parsing, so
        // even an empty response ends the pending check.
        helper.finished = true
        helper.pendingTask = null
        helper.pendingCall = null
        helper.pendingRequest = null
        val listener = helper.listener
        val dispatcher = NetworkUtils.Dispatcher.Holder.INSTANCE
        if (listener != null) {
            ThreadUtils.runOnUiThread(DispatchRunnable(dispatcher, listener))
        }
        if (!TextUtils.isEmpty(rspJson)) {
            val type: Type = object : TypeToken<ReturnModel<AppUpdateBean>>() {}.type
            val rspModel: ReturnModel<AppUpdateBean>? = AppGlobals.getGson()
                .fromJson(rspJson, type)
            if (rspModel != null) {
                val call = state.config.dialogHolder
                // Success needs both a successful sub-code and a non-null bodyMessage; otherwise
                // the else branch reports failure.
                if (rspModel.isSubCodeSuccess && rspModel.bodyMessage != null) {
                    val appUpdateBean: AppUpdateBean = rspModel.data!!
                    val appDes: String? = appUpdateBean.appDescription


                    // Pushes the description and version into an existing dialog's controller;
                    // without a dialog holder these are skipped.
                    if(call != null) {
                        (call.controller as ActivityAlertController).updateMessage = appDes;
                        (call.controller as ActivityAlertController).versionName =
                            appUpdateBean.appVersion;
                    }
                    val isForceUpdate: Boolean =
                        appUpdateBean.isAppForced
                    val downloadUrl: String? = appUpdateBean.appUrl
                    val appInfoBean =
                        STLAppUpdateInfo()
                    appInfoBean.showDialog = true
                    appInfoBean.downloadUrl = downloadUrl
                    appInfoBean.forceUpdate = isForceUpdate
                    // Manual download is offered only when a download URL is present.
                    appInfoBean.isAllowedDownByHand = !TextUtils.isEmpty(downloadUrl)
                    appInfoBean.md5 = ""
                    // Fills the file name and directory only when the new object lacks them.
                    if (TextUtils.isEmpty(appInfoBean.apkFileName)) {
                        appInfoBean.apkFileName =
                            AppInfoUtils.getAppName()
                                .toString() + ".apk"
                    }
                    if (TextUtils.isEmpty(appInfoBean.localPath)) {
                        appInfoBean.localPath = AppGlobals.getContext().getExternalFilesDir(null)
                            .toString() + File.separator
                    }
                    // The path is a plain concatenation, for example "/files/" + "App.apk" gives
                    // "/files/App.apk". This is why localPath is given a trailing separator.
                    appInfoBean.apkFilePath = appInfoBean.localPath + appInfoBean.apkFileName
                    // md5 was just set empty, so this lookup runs on every successful response.
                    if (TextUtils.isEmpty(appInfoBean.md5)) {
                        // The preference key is a hash of the URL joined with the file path. A
                        // changed URL or path therefore reads a different stored value.
                        val md5 = NumberFormatter.md5(appInfoBean.downloadUrl + appInfoBean.apkFilePath)
                        appInfoBean.md5 =
                            PreferenceStore.Holder.INSTANCE.readString(
                                "sp_name_app_update_service",
                                md5
                            )
                    }
                    AppUpdateManager.updateInfo = appInfoBean;

                    return appInfoBean;
                } else {
                    (owner.callback as (Boolean) -> Any?).invoke(isSuccess);
                }
            }
        }

        return null
    }
}
