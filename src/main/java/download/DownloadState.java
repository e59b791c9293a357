/*
 * Observer for one download's end result that forwards start, success and error to an optional
 * DownloadListener2. It also carries the DownInfo and the two timestamps that the progress code
 * reads and updates to space out its reports.
 */
package download;

import com.galvenia.common.rxhttp.download.DownInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import rx.BaseObserver;

public final class DownloadState<T> extends BaseObserver<T> {

    public DownInfo info;

    public DownloadListener2 listener;

    /**
     * Read and stamped by ProgressThrottle to space out cache writes; lastLogTime below does the
     * same for ProgressSource's reports.
     */
    public long lastNotifyTime;
    public long lastLogTime;

    @Override
    public void onSubscribe(Disposable d) {
        if (listener != null) listener.onStart();
    }

    /** The file is written: the listener gets its path. */
    @Override
    public void onNext(T t) {
        if (listener != null) listener.onSuccess(info.savePath);
    }

    @Override
    public void onError(Throwable e) {
        // The shown code reports every error with code -1, and a null message arrives as the text
        // "null".
        if (listener != null) listener.onError(-1, String.valueOf(e.getMessage()));
    }
}
