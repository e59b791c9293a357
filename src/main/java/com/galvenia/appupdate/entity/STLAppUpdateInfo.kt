package com.galvenia.appupdate.entity

/**
 * An update the check found: where its package is downloaded from and saved to, and whether it is
 * forced.
 */
class STLAppUpdateInfo {
    var showDialog = false
    var downloadUrl: String? = null
    var forceUpdate = false
    var isAllowedDownByHand = false
    var md5: String? = null
    var apkFileName: String? = null
    var localPath: String? = null
    var apkFilePath: String? = null
}
