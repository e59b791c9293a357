/*
 * Shows and edits the signed-in user's personal data. initViews fills the nickname from the
 * session, shows the avatar and wires the toolbar, nickname and avatar-picker handlers.
 * uploadAvatar is handed access credentials and a local path; it checks the image's type and size,
 * builds a dated object key and a COS client, then queues the file for compression with the upload
 * task as listener. The success callback stores the URL and shows the local image.
 * onModifyUserSuccess closes the screen and posts profile events, and updates the session avatar
 * when it differs from the one captured at creation.
 */
package ct4.module.mine.setting.personaldata

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import compress.CompressItem
import compress.CompressListener
import compress.CompressRunnable
import compress.CompressTask
import compress.FileItem
import ct4.base.mvp.PresenterLazy
import ct4.common.R
import ct4.common.entity.UploadAccessBean
import ct4.common.helper.MediaPickerRegistrar
import ct4.common.language.LanguageHelper
import ct4.common.simpleRouter.Route
import ct4.common.user.UserSession
import ct4.common.utils.CosUploadTask
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R as UiR
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.ClearButtonWatcher
import ct4.module.mine.databinding.MineActivityPersonalDataBinding
import ct4.module.mine.setting.personaldata.bean.ModifyUserMsgBean
import app.support.UiHelpers
import app.ui.listeners.ViewClickHandler
import resource.getContextString
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

@Route(key = "MINE_PERSONAL_DATA_ACTIVITY", type = 0)
class PersonalDataActivity : CT4BaseMVPActivity<MineActivityPersonalDataBinding>(), PersonalDataView {

    override fun createBinding(): MineActivityPersonalDataBinding {
        return MineActivityPersonalDataBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until initViews registers the picker through MediaPickerRegistrar.
     */
    var imagePicker: ActivityResultLauncher<PickVisualMediaRequest>? = null

    /**
     * Written by the upload success callback with the URL string it receives.
     */
    var pendingPath: String? = null

    val viewModel by PresenterLazy(
        PersonalPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory }
    )

    val originalNickname = UserSession.getUserInfo()?.nickname

    /**
     * Read once when the activity instance is created, so onModifyUserSuccess compares against the
     * avatar the screen opened with.
     */
    val originalAvatar = UserSession.getUserInfo()?.avatar


    override fun initViews() {
        // nickName showName
        with(binding!!.nickName) {
            setText(UserSession.getUserInfo()?.getShowName() ?: "")
        }
        binding!!.toolBar.setOnRightClickListener(ToolbarRightClickListener(this))
        binding!!.nickName.onFocusChangeListener = NickNameFocusListener(this)
        // getUserInfo()!! requires session user info to be present here; a null would throw.
        if (!UserSession.getUserInfo()!!.avatar.isNullOrEmpty()) {
            UiHelpers.loadAvatar(binding!!.userAvatar, UserSession.getUserInfo()!!.avatar)
        }

        // 头像处理
        if (!UserSession.getUserInfo()!!.avatar.isNullOrEmpty()) {
            binding!!.selectAvatar.setImageResource(UiR.drawable.mine_ic_avatar_camera_white)
            binding!!.foregroundBg.setSolidColor(getColor(UiR.color.color_a50_000000))
        } else {
            binding!!.selectAvatar.setImageResource(UiR.drawable.mine_ic_avatar_camera)
            binding!!.foregroundBg.setSolidColor(getColor(UiR.color.grey_g9))
        }

        binding!!.selectAvatar.setOnClickListener(ViewClickHandler(this, 17))

        imagePicker = MediaPickerRegistrar.registerPicker(
            this, true, AvatarSelectCallback(this)
        )

        binding!!.nickName.addInputHandler(PersonalDataWhitespaceFilter())
        binding!!.nickName.addInputHandler(
            NickNameInputWatcher(
            )
        )

        // The clear-button watcher is added only when LanguageHelper reports Arabic.
        if (LanguageHelper.isArabic()) {
            binding!!.nickName.addTextChangedListener(ClearButtonWatcher(binding!!.nickName))
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Validation failures and a missing file end in a toast through failSheet. Otherwise the
     * upload runs only after compression, because the CosUploadTask is the compression listener.
     */
    override fun uploadAvatar(bean: UploadAccessBean, path: String) {

        // Wraps the toast in runOnUiThread so the callback can be invoked from a non-main thread.
        val failSheet = { tip: String ->
            runOnUiThread { ToastUtils.show(tip) }
        }

        val success = { url: String ->
            pendingPath = url
            runOnUiThread {
                UiHelpers.loadAvatar(binding!!.userAvatar, path)
            }
        }
        val file = File(path)
        if (file.exists()) {
            val exts = arrayListOf("jpg", "jpeg", "png", "bmp")
            // The match is case-sensitive and a name without a dot yields "", so "photo.JPG" or
            // "photo" gets the extension tip.
            val ext = file.name.substringAfterLast(".", "")
            // Integer division gives whole KiB against a 10,240 KiB limit: 10,486,784 bytes is
            // 10,241 and is rejected, while 10,486,783 bytes is 10,240 and passes.
            val size = file.length() / 1024
            val errorTip = when {
                !exts.contains(ext) -> getContextString(R.string.common_upload_picture_ext_tip)
                size > 10 * 1024 -> getContextString(R.string.common_upload_picture_less_10M)
                else -> ""
            }
            if (!TextUtils.isEmpty(errorTip)) {
                failSheet(errorTip)
                return
            }

            val secretId = bean.secretId
            val secretKey = bean.secretKey
            val token = bean.token
            val bucket = bean.bucket
            val region = bean.region
            val preUrl = bean.preUrl

            val time = Date()
            val datePattern = "yyyyMMdd"
            val currentDate = SimpleDateFormat(datePattern, Locale.US).format(time)
            // Zero-padded to six digits, so 42 becomes "000042".
            val randomFour = String.format(Locale.US, "%06d", Random().nextInt(1000000))
            val fileExtension = file.name.substringAfterLast(".", "")

            // With date D and extension png, the key is preUrl + "file/D/D_000042.png", so uploads
            // from one day share a folder.
            val fullUrl = "$preUrl" + String.format(
                "file/%s/%s_%s.%s", currentDate, currentDate, randomFour, fileExtension
            )


            // Start and expiry are in epoch seconds, and the credential is valid for 86,400
            // seconds from now.
            val credential = SessionQCloudCredentials(
                secretId, secretKey, token, System.currentTimeMillis() / 1000,
                System.currentTimeMillis() / 1000 + 86400
            )

            val serviceConfig =
                CosXmlServiceConfig.Builder().setRegion(region).isHttps(true)
                    .builder()

            val cosXmlSimpleService = CosXmlSimpleService(this, serviceConfig)

            val uploadTask = CosUploadTask(
                bucket, fullUrl, cosXmlSimpleService, path,
                credential, success, failSheet
            )
            val items: ArrayList<CompressItem> = ArrayList()
            items.add(FileItem(File(path)))
            val targetDir = cacheDir.absolutePath
            // The upload task takes the compression callbacks, so its result drives the success or
            // failSheet paths.
            val callback: CompressListener = uploadTask
            val compressTask = CompressTask()
            compressTask.targetDir = targetDir
            compressTask.items = items
            compressTask.listener = callback
            compressTask.ignoreSize = 1024
            // Handler(Looper, Callback) delivers the handler's messages to compressTask on the
            // main thread.
            compressTask.handler = Handler(Looper.getMainLooper(), compressTask)
            // Each queued item is compressed on the serial executor and then dropped from the queue
            val pending = compressTask.items
            if (pending != null && pending.size != 0) {
                val iterator = pending.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    AsyncTask.SERIAL_EXECUTOR.execute(CompressRunnable(compressTask, this, item))
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // it empties compressTask.items, because pending is the same list.
                    iterator.remove()
                }
            } else {
                compressTask.listener?.onError(NullPointerException("image file cannot be null"))
            }
        } else {
            // A path with no file behind it gets the generic upload-picture tip.
            failSheet.invoke(getContextString(R.string.common_upload_picture_tip))
        }
    }

    override fun onModifyUserSuccess(userInfo: ModifyUserMsgBean) {
        // The activity finishes before the events are posted, so listeners react after this screen
        // closes.
        finish()
        val eventBus = LiveEventBusCore.get()
        eventBus.with("MODIFY_USER_PROFILE", Any::class.java).post(null)
        val updateAvatar = userInfo.avatar
        // The session is rewritten only for a non-empty avatar that differs from originalAvatar.
        // Nickname-only edits post MODIFY_USER_PROFILE alone.
        if (!updateAvatar.isNullOrEmpty() && updateAvatar != originalAvatar) {
            val updatedInfo = UserSession.getUserInfo()?.copy(avatar = updateAvatar)
            // Copies are used, so the session gets a new bean with only the avatar replaced.
            UserSession.updateUserInfo(UserSession.getUserBean()?.copy(userInfo = updatedInfo))
            eventBus.with("USER_INFO_CHANGE", Any::class.java).post(true)
            eventBus.with("MODIFY_USER_AVATAR", Any::class.java).post(null)
        }
    }

}
