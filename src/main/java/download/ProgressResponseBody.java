/*
 * Response body wrapper that keeps the original content length and media type but routes every
 * read through a ProgressSource, which reports to task.
 */
package download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

public final class ProgressResponseBody extends ResponseBody {

    public final ResponseBody delegate;
    public final DownloadState task;

    /**
     * Created lazily once and cached, so every source() call returns the same buffered stream and
     * one ProgressSource keeps a single running byte count.
     */
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, DownloadState task) {
        this.delegate = delegate;
        this.task = task;
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final BufferedSource source() {
        if (bufferedSource == null) {
            final BufferedSource a = delegate.source();
            final ProgressSource progressSource = new ProgressSource(this, a);
            bufferedSource = Okio.buffer(progressSource);
        }
        return bufferedSource;
    }
}
