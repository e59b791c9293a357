package download;

import httpapi.HeaderParam;
import httpapi.HttpGet;
import httpapi.Streamed;
import httpapi.UrlParam;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

public interface DownloadApi {

    /**
     * @param rangeHeader "bytes=0-"
     */
    @HttpGet
    @Streamed
    Observable<ResponseBody> downloadRange(@HeaderParam("RANGE") String rangeHeader, @UrlParam String fileUrl);
}
