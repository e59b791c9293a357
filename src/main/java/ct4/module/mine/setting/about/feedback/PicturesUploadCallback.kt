/*
 * Handles the image picker's result by uploading the picked file as a multipart post to the
 * environment's PostPic endpoint. The response goes to a CT4ResObserver holding a
 * ListCallbackHelper whose target is the feedback activity.
 */
package ct4.module.mine.setting.about.feedback

import ct4.common.helper.PickMediaResult
import env.EnvHolder
import java.io.File
import observer.CT4ResObserver
import org.xutils.http.RequestParams
import org.xutils.x

class PicturesUploadCallback(private val activity: FeedbackActivity)
    : (PickMediaResult?) -> Unit {
    override fun invoke(result: PickMediaResult?) {
        result?.run {
            // A null result or blank path uploads nothing.
            if (!path.isNullOrBlank()) {
                val photos = listOf(this)
                val callbackHelper = ListCallbackHelper(activity, ListCallbackHelper.TYPE_FEEDBACK_UPLOADED_IMAGE)
                x.http().post(RequestParams(EnvHolder.currentEnvData.baseUrl + "/CloudTrader4/api/PostPic").apply {
                    // The timeout scales at 15000 ms per photo, so one picked image gives 15000
                    // ms.
                    connectTimeout = photos.size * 15000
                    isMultipart = true
                    photos.forEach { file ->
                        addBodyParameter(
                            "picture",
                            File(file.path), "multipart/form-data"
                        )
                    }
                }, CT4ResObserver<String>(callbackHelper))
            }
        }
    }
}
