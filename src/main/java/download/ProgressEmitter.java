/*
 * Turns one response's byte counts into progress for the whole file and stores it on the shared
 * DownInfo, then emits that DownInfo once without completing. rangeStart receives the bytes read
 * so far from this response, and rangeEnd receives that response's content length.
 */
package download;

import com.galvenia.common.rxhttp.download.DownInfo;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class ProgressEmitter implements  ObservableOnSubscribe {

    public final DownloadState task;
    public final long rangeStart;
    public final long rangeEnd;

    public ProgressEmitter(DownloadState task, long rangeStart, long rangeEnd) {
        this.task = task;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        final DownInfo downInfo = task.info;
        final long totalLength;
        // When the known total exceeds this body, the download is resuming and the skipped prefix
        // is added. Example: total 1000, body 600, 150 read gives readLength 150 + 400 = 550.
        if (downInfo.countLength > rangeEnd) {
            totalLength = rangeStart + (downInfo.countLength - rangeEnd);
        } else {
            // Otherwise the body's length becomes the total. Example: body 600 with 150 read gives
            // countLength 600 and readLength 150.
            downInfo.countLength = rangeEnd;
            totalLength = rangeStart;
        }
        downInfo.readLength = totalLength;
        downInfo.state = 2;
        emitter.onNext(downInfo);
    }
}
