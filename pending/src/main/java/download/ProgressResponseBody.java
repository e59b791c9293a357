package download;

import bytestream.BufferedInput;
import bytestream.BufferedInputImpl;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class ProgressResponseBody extends ResponseBody {

    public final ResponseBody delegate;
    public final DownloadState task;

    public BufferedInputImpl bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, DownloadState task) {
        this.delegate = delegate;
        this.task = task;
    }

    @Override
    public final long contentLength() {
        // May be -1 when the server sends no length.
        return delegate.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final BufferedInput source() {
        // Cached so every read goes through one ProgressSource. A fresh wrapper per call would
        // restart totalRead at 0 and break progress.
        if (bufferedSource == null) {
            final BufferedInput a = delegate.source();
            final ProgressSource progressSource = new ProgressSource(this, a);
            bufferedSource = new BufferedInputImpl(progressSource);
        }
        return bufferedSource;
    }
}
