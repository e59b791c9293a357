package ct4.lib.ui.manager

import android.content.Context
import app.callback.EventRelay
import com.galvenia.appupdate.AppUpdateResponseParser
import com.galvenia.appupdate.dialog.ActivityAlertController
import com.galvenia.appupdate.entity.STLAppUpdateInfo
import com.galvenia.common.utils.AppInfoUtils
import ct4.common.helper.TraderSettings
import env.EnvHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import update.UpdateChecker
import java.util.Optional

/**
 * Asks the server whether a newer version of the app exists and, when one does, offers it in the
 * update library's dialog, which downloads the package and hands it to the installer.
 */
object AppUpdateManager {

    /** The update the last check found. */
    var updateInfo: STLAppUpdateInfo? = null

    /** Told whether the check found an update. */
    class UpdateCheckCallback(val callback: (Boolean) -> Unit)

    /**
     * Checks for an update for the installed version and trader type; [callback] is told, on the
     * main thread, whether one exists. A failed request is told as no update.
     */
    fun checkAppUpdate(context: Context, callback: (Boolean) -> Unit) {
        val url = (EnvHolder.currentEnvData.BASE_TRADE_API_NEW.trimEnd('/') + "/base/app/checkUpdate").toHttpUrl().newBuilder()
            .addQueryParameter("versionCode", AppInfoUtils.getVersionCode().toString())
            .addQueryParameter("traderType", TraderSettings.googleProvider.value.getType().toString())
            .build()
        val controller = ActivityAlertController(context)
        val checker = UpdateChecker(
            UpdateChecker.Config(UpdateChecker.UpdateRequest(Request.Builder().url(url).build()), UpdateChecker.DialogHolder(controller))
        )
        val parser = AppUpdateResponseParser(UpdateCheckCallback(callback), checker)
        Observable.create(EventRelay(checker, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // The parser tells the callback itself when the server has no update, and gives nothing.
            .flatMapMaybe { Maybe.fromOptional(Optional.ofNullable(parser.apply(it))) }
            .subscribe({
                controller.show(it as STLAppUpdateInfo)
                callback(true)
            }, { callback(false) })
    }
}
