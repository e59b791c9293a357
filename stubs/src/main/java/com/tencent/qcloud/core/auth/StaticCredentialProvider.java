// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): a provider that always returns the same credentials.
package com.tencent.qcloud.core.auth;

public class StaticCredentialProvider implements QCloudCredentialProvider {
    private final QCloudCredentials credentials;

    public StaticCredentialProvider(QCloudCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public QCloudCredentials getCredentials() {
        return credentials;
    }

    @Override
    public void refresh() {
    }
}
