// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): credentials used to sign requests.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();

    String getSecretKey();
}
