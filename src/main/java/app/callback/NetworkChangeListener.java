/*
 * Reacts to connectivity changes for a VideoDetailActivity. Whenever Wi-Fi or another network is
 * available, it reloads the video for play states 3 and 4. Then, if mobile data is not allowed, it
 * may stop playback and switch the player UI to status 3.
 */
package app.callback;

import com.evretra.bls.uilib.utils.net.NetworkChange;
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;
import com.galvenia.common.utils.NetworkUtils;

import app.ui.click.ClickDispatcher2;

/**
 * 监听网络状态
 *
 */
public final class NetworkChangeListener implements NetworkChange.OnNetworkChangeListener {
    public final VideoDetailActivity activity;

    public NetworkChangeListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public final void onNetworkChange(boolean isWifi, boolean isNetwork) {
        if (activity.videoView != null && (isWifi || isNetwork)) {
            if (activity.videoView.getPlayState() == 3) {
                activity.reloadVideo(true);
            } else if (activity.videoView.getPlayState() == 4) {
                activity.reloadVideo(false);
            }

            // The stop is skipped for network types 8 and 2 and while an error is shown, but
            // wifiPlayText is rebound to ClickDispatcher2 with type 1 either way.
            if (!activity.mobileDataAllowed && isNetwork) {
                if (NetworkUtils.getNetworkType(activity) != 8
                        && NetworkUtils.getNetworkType(activity) != 2
                        && !activity.errorShown) {
                    activity.pauseAndStop();
                    // playerUiStatus is set before updatePlayerUi so that the refresh reads the
                    // new status.
                    activity.playerUiStatus = 3;
                    activity.updatePlayerUi();
                }
                activity.wifiPlayText.setOnClickListener(new ClickDispatcher2(activity, 1));
            }
        }
    }
}
