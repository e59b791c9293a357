/*
 * Streams downloaded data into a temporary file inside a dedicated subfolder of the app cache
 * directory. writeToCache asks getCacheDir2 for the folder, which deletes a plain file occupying
 * that name and creates the directory when absent. It then names the file with buildCacheName in
 * its temp form.
 */
package app.network3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LottieFileCache {

	@NonNull
	public final com.airbnb.lottie.c lottie;

	public LottieFileCache(@NonNull com.airbnb.lottie.c lottie) {
		this.lottie = lottie;
	}

	public File writeToCache(
			String urlKey, InputStream input, FileType fileType) throws IOException {
		File file = new File(getCacheDir2(), buildCacheName(urlKey, fileType, true));
		// Both streams are closed even when copying throws, with the output closed before the
		// input.
		try {
			OutputStream output = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int read;
				while ((read = input.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}
				output.flush();
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
		return file;
	}

	public File getCacheDir2() {
		File cacheDir = new File(((Context) lottie.a).getCacheDir(), "lottie_network_cache");
		if (cacheDir.isFile()) {
			//noinspection ResultOfMethodCallIgnored
			cacheDir.delete();
		}
		if (!cacheDir.exists()) {
			//noinspection ResultOfMethodCallIgnored
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	public static String buildCacheName(String url, FileType extension, boolean tempFile) {
		String filename = url.replaceAll("\\W+", "");
		return "lottie_cache_" + filename + (tempFile ? ".temp" + extension.extension : extension.extension);
	}

}
