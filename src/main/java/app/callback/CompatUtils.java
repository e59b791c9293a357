/*
 * Static wrappers around platform calls: building a high-importance notification channel,
 * registering a receiver on a VideoDetailActivity, and creating a directory tree.
 */
package app.callback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;

import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

/**
 * 为了兼容版本
 *
 */

public final class CompatUtils {

    public static NotificationChannel createChannel(String name) {
        // Every channel made here shares the same fixed id; only the user-visible name varies.
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);//创建NotificationChannel实例，传递三个参数
    }

    public static void registerReceiver(VideoDetailActivity activity, NoisyReceiver receiver, IntentFilter intentFilter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver.
        activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static void makeDirs(Path path, FileAttribute<?>[] fa) throws IOException {
        // Creates any missing parent directories and does not fail when the directory already
        // exists.
        Files.createDirectories(path, fa);
    }
}
