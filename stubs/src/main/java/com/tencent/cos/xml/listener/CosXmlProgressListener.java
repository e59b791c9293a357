// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): upload progress.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
