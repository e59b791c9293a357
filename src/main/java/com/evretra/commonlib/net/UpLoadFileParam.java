package com.evretra.commonlib.net;

import env.EnvHolder;

/**
 * Query values of the file-upload requests (HttpUtils.uploadFile and batchFile).
 */
public final class UpLoadFileParam {

    private UpLoadFileParam() {
    }

    /** The API environment the uploaded files belong to (TEST, PRE_RELEASE or RELEASE). */
    public static String getEvn() {
        return EnvHolder.getEnv();
    }
}
