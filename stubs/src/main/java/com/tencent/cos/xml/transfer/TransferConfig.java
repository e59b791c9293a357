// Stand-in for the Tencent COS XML SDK (com.tencent.cos / com.tencent.qcloud): upload settings.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private final long sliceSize;

    private TransferConfig(Builder builder) {
        sliceSize = builder.sliceSize;
    }

    public long getSliceSize() {
        return sliceSize;
    }

    public static class Builder {
        private long sliceSize = 1024 * 1024;

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
