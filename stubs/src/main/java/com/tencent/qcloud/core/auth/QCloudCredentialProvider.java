// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): supplies credentials for each request.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    QCloudCredentials getCredentials() throws Exception;

    void refresh() throws Exception;
}
