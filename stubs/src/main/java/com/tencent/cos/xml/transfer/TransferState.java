// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): the stage an upload task is at.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, RESUMED_WAITING, COMPLETED, CANCELED, FAILED, UNKNOWN
}
