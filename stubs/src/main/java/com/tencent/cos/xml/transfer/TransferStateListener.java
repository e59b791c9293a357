// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): told when an upload task changes state.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
