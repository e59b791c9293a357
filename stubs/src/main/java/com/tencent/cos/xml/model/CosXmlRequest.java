// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): base of requests: bucket, object key and optional per-request credentials.
package com.tencent.cos.xml.model;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.StaticCredentialProvider;

public abstract class CosXmlRequest {
    protected String bucket;
    protected String cosPath;
    private QCloudCredentialProvider credentialProvider;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public QCloudCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public void setCredentialProvider(QCloudCredentialProvider provider) {
        this.credentialProvider = provider;
    }

    public void setCredential(QCloudCredentials credentials) {
        this.credentialProvider = new StaticCredentialProvider(credentials);
    }
}
