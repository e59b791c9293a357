package download;

import com.galvenia.common.rxhttp.download.DownInfo;

import rx.BaseObserver;

public final class DownloadState<T> extends BaseObserver<T> {

    public DownInfo info;

    public DownloadListener2 listener;

    /**
     * Both hold elapsedRealtime milliseconds: cache throttling and read throttling.
     */
    public long lastNotifyTime;
    public long lastLogTime;

}
