package ct4.common.entity

import androidx.annotation.Keep

/** Temporary upload credentials for the object store (avatar upload) and the public URL prefix. */
@Keep
data class UploadAccessBean(
    val secretId: String? = null,
    val secretKey: String? = null,
    val token: String? = null,
    val bucket: String? = null,
    val region: String? = null,
    val preUrl: String? = null,
)
