/*
 * Last step of each progress report. It casts the item to DownInfo and, when the state has a
 * listener, passes readLength, countLength and info.name, which arrives as the listener's filePath
 * argument.
 */
package download;

import com.galvenia.common.rxhttp.download.DownInfo;

import io.reactivex.rxjava3.functions.Consumer;

public final class ListenerNotifier implements Consumer {

    public final DownloadState state;

    public ListenerNotifier(DownloadState state) {
        this.state = state;
    }

    @Override
    public final void accept(Object o) {
        final DownInfo info = (DownInfo) o;
        final DownloadListener2 listener = state.listener;
        if (listener != null) {
            listener.onProgress(info.readLength, info.countLength, info.name);
        }
    }
}
