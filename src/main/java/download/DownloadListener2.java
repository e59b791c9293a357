/*
 * Receives a download's start, byte progress against total, saved path, and error code with
 * message.
 */
package download;

public interface DownloadListener2 {

    void onProgress(long progress, long max, String filePath);

    void onStart();

    void onSuccess(final String path);

    void onError(int code, String error);
}
