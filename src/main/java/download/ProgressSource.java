/*
 * Counts bytes as the body is read and posts progress reports to the main thread, spaced by the
 * download's lastLogTime. Each report is a short Observable chain: ProgressEmitter turns the
 * counts into file progress on task.info, ProgressThrottle may cache it, and ListenerNotifier
 * calls the listener. read runs on whatever thread consumes the body, while the chain runs later
 * on the main thread with the counts captured at the time of the read.
 */
package download;

import android.os.SystemClock;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

public final class ProgressSource extends ForwardingSource {

    public final ProgressResponseBody body;
    public long totalRead = 0L;

    public ProgressSource(ProgressResponseBody body, BufferedSource delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        final long value = super.read(sink, byteCount);
        // A result of -1 marks end of stream and adds nothing to the count.
        totalRead += (value != -1L ? value : 0L);
        final long totalBytesRead = totalRead;
        final DownloadState state = body.task;
        final long contentLength = body.delegate.contentLength();
        final boolean finished = value == -1L;
        // report at most every 10 ms, but always at the end of the stream
        if (SystemClock.elapsedRealtime() - state.lastLogTime < 10L && !finished) {
            return value;
        }
        // The timestamp lives on the DownloadState, so the spacing applies per download rather
        // than per source.
        state.lastLogTime = SystemClock.elapsedRealtime();
        Observable.create(new ProgressEmitter(state, totalBytesRead, contentLength))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new ProgressThrottle(state, finished))
                .subscribe(new ListenerNotifier(state));
        return value;
    }
}
