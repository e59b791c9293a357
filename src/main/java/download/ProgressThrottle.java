/*
 * doOnNext step of a progress report that saves the download's DownInfo to CacheManager as its
 * toString text, keyed by url under "rxhttp_download". It ignores the emitted item and reads
 * state.info directly.
 */
package download;

import android.os.SystemClock;

import cache.CacheManager;

import com.galvenia.common.rxhttp.download.DownInfo;

import io.reactivex.rxjava3.functions.Consumer;

public final class ProgressThrottle implements Consumer {

    public final DownloadState state;
    /**
     * true for the end-of-stream report, which this step never caches.
     */
    public final boolean finished;

    public ProgressThrottle(DownloadState state, boolean finished) {
        this.state = state;
        this.finished = finished;
    }

    @Override
    public final void accept(Object o) {
        // store the progress at most once a second
        if (!finished && SystemClock.elapsedRealtime() - state.lastNotifyTime >= 1000L) {
            final DownInfo info = state.info;
            // With no info or caching off, the timestamp stays unchanged, so the one-second check
            // passes again on the next report.
            if (info != null && info.cacheEnabled) {
                state.lastNotifyTime = SystemClock.elapsedRealtime();
                final CacheManager cache = CacheManager.Holder.INSTANCE;
                final DownInfo current = state.info;
                cache.put("rxhttp_download", current.url, current.toString());
            }
        }
    }
}
