/*
 * Turns event-bus and LiveData signals into suspend tasks on the shared CT4TaskManager queue, so
 * that popups over the current activity are shown one after another. register ties every observer
 * to a HomeActivity's lifecycle. Each observer launches a coroutine that enqueues a task and then
 * calls executeTasks. Most tasks suspend until their popup or callback resumes them, which holds
 * back later tasks. The area/IP dialog reference, the forced-offline type and the isRegistering
 * flag are object-level state shared by the code that queues tasks and the code that shows popups.
 */
package ct4.lib.ui.manager

import android.Manifest
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.doOnDetach
import androidx.lifecycle.lifecycleScope
import aop.advice2.AppUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.utils.ActivityTracker
import com.galvenia.common.utils.MainThreadHandler
import ct4.common.BaseApplication
import ct4.common.entity.market.EarlyWarningPush
import ct4.common.helper.CT4TaskManager
import ct4.common.helper.PushSettings
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import ct4.lib.tool.utils.CheckTokenObserveUtils
import ct4.lib.ui.dialog.DismissListener
import ct4.lib.ui.dialog.EarlyWarningRemindDialog
import ct4.lib.ui.dialog.ForcedAreaUseDialog
import ct4.lib.ui.dialog.ForcedOfflineDialog
import ct4.module.main.home.HomeActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import permission.PermissionRequest2
import prefs.PreferenceStore
import kotlin.coroutines.resume

object GlobalDialogManager {

    //当前显示的区域/IP冲突弹窗
    var currentDialog: ForcedAreaUseDialog? = null

    /**
     * Observers use the activity as their lifecycle owner, so they stop with it. Calling register
     * again with another HomeActivity attaches a fresh set of observers.
     */
    fun register(activity: HomeActivity) {
        LiveEventBus.get<String>("FORCE_AREA_IP_NOTIFY")
            .observe(activity) {
                // 构造任务（封装区域/IP冲突弹窗逻辑），通过CT4TaskManager添加任务并执行
                activity.lifecycleScope.launch {
                    enqueueForcedAreaDialog()
                }
            }

        LiveEventBus.get<String>("DISMISS_AREA_IP_DIALOG")
            .observe(activity) {
                // 通过CT4TaskManager添加关闭任务并执行
                activity.lifecycleScope.launch {
                    enqueueDismissForcedAreaDialog()
                }
            }

        // The handler only prints the stack trace. A startup step that throws ends the rest of the
        // sequence without crashing the app.
        activity.lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            // 打印异常详情
            throwable.printStackTrace()
        }) {
            // The startup steps run only when isRegistering was set to true beforehand. Each step
            // is enqueued and executed before the next one is added: notification prompt, then
            // token auto-login, then closing the calendar popup.
            if (isRegistering) {
                // 通过CT4TaskManager依次添加任务并执行
                CT4TaskManager.getInstance().enqueueTask { showNotificationSetting() }
                CT4TaskManager.getInstance().executeTasks()
                CT4TaskManager.getInstance().enqueueTask { autoLoginOnStart() }
                CT4TaskManager.getInstance().executeTasks()
                CT4TaskManager.getInstance().enqueueTask { dismissPendingDialog() }
                CT4TaskManager.getInstance().executeTasks()
                // This line is reached only if all three steps finish. If any step throws, the
                // flag stays true.
                isRegistering = false
            }
        }

        CheckTokenObserveUtils.popupLiveData.observe(activity) {
            // 通过CT4TaskManager添加任务并执行
            activity.lifecycleScope.launch {
                enqueueAutoLogin()
            }
        }
        // Each push payload is captured by its own task, so several warnings queue up as separate
        // dialogs.
        LiveEventBus.get<EarlyWarningPush>("PUSH_OFFER_EARLY_WARNING").observe(activity) { push ->
            //推送推荐预警信息
            activity.lifecycleScope.launch {
                // 通过CT4TaskManager添加任务并执行
                CT4TaskManager.getInstance().enqueueTask { showEarlyWarningDialog(push) }
                CT4TaskManager.getInstance().executeTasks()
            }
        }
        // The event's Int is stored in dialogType by enqueueForceOffline before the task is
        // queued.
        LiveEventBus.get<Int>("FORCE_OFFLINE_NOTIFY").observe(activity) { type ->
            //强制下线弹窗
            activity.lifecycleScope.launch {
                enqueueForceOffline(type)
            }
        }
    }

    private suspend fun enqueueForcedAreaDialog() {
        // 区域与IP冲突
        CT4TaskManager.getInstance().enqueueTask { showForcedAreaDialog() }
        CT4TaskManager.getInstance().executeTasks()
    }

    /**
     * When no activity is current, the task ends without showing anything. Otherwise the
     * continuation resumes right after show, so the queue moves on while the dialog stays up.
     */
    private suspend fun showForcedAreaDialog() {
        Log.e("AAAAA", "1")
        delay(100)

        val activity = ActivityTracker.currentActivity()
        activity?.also {
            suspendCancellableCoroutine<String> { cr ->
                val dialog = ForcedAreaUseDialog(it)
                val info = PopupInfo()
                info.autoDismiss = true
                info.atView = null
                info.offsetX = 0
                info.offsetY = 0
                info.isDestroyOnDismiss = true
                info.hasShadowBg = false
                info.popupAnimation = PopupAnimation.TranslateAlphaFromBottom
                // Back press and touch outside are disabled, so this dialog closes only through
                // the dismiss event or its own code.
                info.isDismissOnBackPressed = false
                info.isDismissOnTouchOutside = false
                dialog.popupInfo = info
                // Any earlier dialog is closed before the new one is stored, so currentDialog
                // tracks at most one instance.
                currentDialog?.dismiss()
                dialog.show()
                currentDialog = dialog
                // 弹窗显示后立即恢复，不等待关闭
                cr.resume("")
            }
        }
    }

    // 关闭区域与IP冲突弹窗
    private suspend fun enqueueDismissForcedAreaDialog() {
        // 区域与IP冲突
        CT4TaskManager.getInstance().enqueueTask { dismissForcedAreaDialog() }
        CT4TaskManager.getInstance().executeTasks()
    }

    /**
     * This function does not suspend, so its task finishes at once. The field is set to null so
     * that a repeated dismiss event finds nothing to close.
     */
    private fun dismissForcedAreaDialog() {
        Log.e("AAAAA", "2")
        val currentDialog1 = currentDialog
        // 当前弹窗不为空则关闭
        currentDialog1?.also {
            it.dismiss()
            currentDialog = null
        }
    }

    /**
     * The prompt is shown only while has_shown_notification_setting is false and PushSettings
     * reports notifications off. If the stored system-notification preference (default true) is
     * set and the system has notifications disabled, the task waits for the POST_NOTIFICATIONS
     * request callback. Otherwise it resumes at once.
     */
    private suspend fun showNotificationSetting() {
        val activity = ActivityTracker.currentActivity()
        activity?.also {
            suspendCancellableCoroutine<String> { cr ->
                val store = PreferenceStore.KeyValueStoreBuilder.instance
                val hasShown = PreferenceStore.getBoolean(
                    store.name,
                    "has_shown_notification_setting",
                    false
                )
                if (!hasShown) {
                    if (!PushSettings.isNotificationEnabled()) {
                        // Both branches share this resume, so the task ends either on the
                        // permission callback or immediately.
                        val resumeAction = { cr.resume("") }

                        val systemNotifyEnable =
                            NotificationManagerCompat.from(BaseApplication.getContext())
                                .areNotificationsEnabled()
                        if (PreferenceStore.getBoolean(
                                store.name,
                                "SP_PUSH_SYSTEM_NOTIFICATION",
                                true
                            ) && !systemNotifyEnable
                        ) {
                            val request = PermissionRequest2(it)
                            request.permission(Manifest.permission.POST_NOTIFICATIONS)
                            request.callback = { _, _, _ ->
                                resumeAction()
                            }
                            request.request { }
                        } else {
                            resumeAction()
                        }
                        // The flag is written right after the request starts, before its callback.
                        // It is written only in the push-disabled branch, so users with push
                        // already on are checked again on the next start.
                        store.putBoolean(
                            "has_shown_notification_setting",
                            true
                        )
                    } else {
                        cr.resume("")
                    }
                } else {
                    cr.resume("")
                }
            }
        }
    }

    private suspend fun autoLoginOnStart() {
        requestNotificationPermission()
    }

    /**
     * Closes and clears the calendar long-press popup. The task then waits 200 ms on the main
     * handler before resuming, which delays the next queued task.
     */
    private suspend fun dismissPendingDialog() {
        val application = AppUtils.app()
        CalendarLongClickListener.dialog?.dismiss()
        CalendarLongClickListener.dialog = null
        suspendCancellableCoroutine<Unit> { cr ->
            MainThreadHandler.handler.postDelayed({
                cr.resume(Unit)
            }, 200L)
        }
    }

    private suspend fun enqueueAutoLogin() {
        CT4TaskManager.getInstance().enqueueTask { autoLoginOnTokenCheck() }
        CT4TaskManager.getInstance().executeTasks()
    }

    private suspend fun autoLoginOnTokenCheck() {
        requestNotificationPermission()
    }


    /**
     * The task waits until the dialog's callback resumes it. If the view detaches first, cancel
     * ends the task with cancellation. Unlike the area dialog, this one can be closed by back
     * press or touch outside.
     */
    private suspend fun showEarlyWarningDialog(push: EarlyWarningPush) {
        val activity = ActivityTracker.currentActivity()
        activity?.also {
            suspendCancellableCoroutine<Unit> { cr ->
                EarlyWarningRemindDialog(activity, push) { cr.resume(Unit) }.apply {

                    doOnDetach { cr.cancel() }

                    val info = PopupInfo()
                    info.isDismissOnBackPressed = true
                    info.isDismissOnTouchOutside = true
                    info.autoDismiss = true
                    info.atView = null
                    info.offsetX = 0
                    info.offsetY = 0
                    info.isDestroyOnDismiss = true
                    info.hasShadowBg = false
                    info.xPopupCallback = DismissListener(this)
                    info.popupAnimation = PopupAnimation.NoAnimation
                    popupInfo = info
                }.show()
            }
        }
    }

    /**
     * Starts at 2 and is overwritten by each force-offline event before queuing. The task reads
     * the field when it runs, so queued offline dialogs all show the latest type.
     */
    var dialogType = 2
    private suspend fun enqueueForceOffline(type: Int) { // 强制下线
        // With skipOfflineCheck set, offline events are ignored and dialogType is left unchanged.
        if (BaseApplication.skipOfflineCheck) {
            return
        }
        dialogType = type

        // 强制下线
        CT4TaskManager.getInstance().apply {
            // The same shared forceOfflinePushTask instance is added each time, with the queue's
            // current size as its first argument.
            addTask(taskQueue.size, 1, forceOfflinePushTask)
            executeTasks()
        }
    }



    /**
     * Without a current activity, the task returns at once. Otherwise it suspends until
     * ForcedOfflineDialog calls back, or is cancelled on detach. Back press and touch outside are
     * disabled.
     */
    val forceOfflinePushTask: suspend () -> Unit = {
        val currentActivity = ActivityTracker.currentActivity()

        if (currentActivity != null) {
            suspendCancellableCoroutine<Unit> { cr ->
                val dialog = ForcedOfflineDialog(currentActivity, dialogType) { cr.resume(Unit) }

                dialog.doOnDetach { cr.cancel() }

                val info = PopupInfo()
                info.autoDismiss = true
                info.atView = null
                info.offsetX = 0
                info.offsetY = 0
                info.isDestroyOnDismiss = true
                info.hasShadowBg = false
                info.popupAnimation = PopupAnimation.TranslateAlphaFromBottom
                info.isDismissOnBackPressed = false
                info.isDismissOnTouchOutside = false
                dialog.popupInfo = info
                dialog.show()
            }
        }
    }

    /**
     * 交由 CheckTokenManager 自动登录，在其回调中恢复协程
     */
    suspend fun requestNotificationPermission() {
        // Without a current activity, the function returns immediately and CheckTokenManager is
        // not called.
        val activity = ActivityTracker.currentActivity() ?: return

        return suspendCancellableCoroutine { cr ->
            val resumeAction = { cr.resume(Unit) }

            val emptyResumeAction = { cr.resume(Unit) }

            // Both lambdas resume the same continuation, so the queued task ends when
            // CheckTokenManager calls either of them.
            CheckTokenManager.autoLogin(emptyResumeAction, activity, resumeAction)
        }
    }

    /**
     * Must be set to true before register for the startup sequence to run. It is reset to false
     * once that sequence completes.
     */
    var isRegistering: Boolean = false

}
