package ct4.common.utils

import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import compress.CompressListener
import java.io.File

/**
 * Uploads a picture to Tencent COS under [cosPath] of [bucket], signed with the session
 * [credential]. As a [CompressListener] it uploads the compressed file once compression is done;
 * [success] gets [cosPath], [fail] a message.
 */
class CosUploadTask(
    private val bucket: String?,
    private val cosPath: String,
    private val service: CosXmlSimpleService,
    private val localPath: String,
    private val credential: SessionQCloudCredentials,
    private val success: (String) -> Unit,
    private val fail: (String) -> Unit
) : CompressListener {

    /** Uploads [path] (the original picture when no compressed file is given). */
    fun upload(path: String = localPath) {
        val request = PutObjectRequest(bucket, cosPath, path)
        request.setCredential(credential)
        service.putObjectAsync(request, object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                success(cosPath)
            }

            override fun onFail(
                request: CosXmlRequest,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                fail(clientException?.message ?: serviceException?.message ?: "")
            }
        })
    }

    override fun onStart() {}

    override fun onSuccess(file: File) {
        upload(file.absolutePath)
    }

    override fun onError(e: Throwable) {
        fail(e.message ?: "")
    }
}
