/*
 * Retrofit service for a streamed GET of a file URL with a Range header, emitting the response
 * body through an Observable.
 */
package download;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public interface DownloadApi {

    /**
     * @param rangeHeader "bytes=0-"
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadRange(@Header("RANGE") String rangeHeader, @Url String fileUrl);
}
