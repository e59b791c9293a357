/*
 * Starts or resumes one download. start builds an OkHttpClient carrying progressInterceptor on
 * first use and puts it on the ServiceCreator shared through ApiManager.instance. It then requests
 * info.url from byte info.readLength on, writes the body to info.savePath on an io thread, emits
 * info, and observer receives it on the main thread. info, observer and progressInterceptor must
 * be set before start. The client is kept, so later starts reuse the interceptor given the first
 * time.
 */
package download;

import android.util.Log;

import com.galvenia.common.rxhttp.download.DownInfo;
import com.galvenia.common.utils.FileIOUtils;

import api.ServiceCreator;
import network.ApiManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public final class DownloadTask {

    public DownInfo info;
    public DownloadState observer;
    public ProgressInterceptor progressInterceptor;
    public OkHttpClient client;

    public final void start() {
        if (client == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(progressInterceptor);
            client = builder.build();
        }
        final ServiceCreator creator = ApiManager.instance.serviceCreator;
        // The creator is shared through ApiManager.instance, so this client stays set on it after
        // the download.
        creator.client = client;
        // "bytes=N-" asks for everything from offset N, so readLength 0 fetches the whole file.
        // Results are observed on the main thread, so observer callbacks run there.
        creator.create("defaultDownloadUrlKey", "https://xxx.xxx.xxx/", DownloadApi.class)
                .downloadRange("bytes=" + info.readLength + "-", info.url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public final Object apply(Object o) throws Throwable {
                        // This map runs on an io thread because of subscribeOn(Schedulers.io()),
                        // which keeps the blocking file write off the main thread.
                        final ResponseBody body = (ResponseBody) o;
                        Log.i("bbbb", "apply: " + Thread.currentThread().getName());
                        final File file = new File(info.savePath);
                        InputStream input = null;
                        try {
                            // Total file length. Example: readLength 400 with a 600-byte body
                            // gives 1000, so 600 bytes are written from offset 400. A
                            // contentLength of -1 writes the whole body: as the whole file when
                            // nothing was read yet, else from readLength on.
                            long len = info.countLength == 0L ? body.contentLength() : info.readLength + body.contentLength();
                            if (body.contentLength() < 0L) {
                                len = info.readLength > 0L ? Long.MAX_VALUE : 0L;
                            }
                            input = body.source().inputStream();
                            // len is also 0 when nothing is known yet (countLength 0) and the body
                            // reports a length of 0.
                            if (len == 0L) {
                                FileIOUtils.writeFile(file, input);
                            } else {
                                final long start = info.readLength;
                                FileIOUtils.writeFileRange(input, file, start, len - start);
                            }
                        } finally {
                            // Closing in finally releases the body stream even when writing
                            // throws; the exception still propagates and reaches observer.onError.
                            if (input != null) {
                                input.close();
                            }
                        }
                        // Returning info makes it the item DownloadState.onNext receives.
                        return info;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
