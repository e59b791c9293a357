/*
 * Opens a GET connection to a URL string and wraps it in HttpResponse, which the caller closes to
 * disconnect.
 */
package app.network3;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class UrlOpener {

	@NonNull
	public HttpResponse open(@NonNull String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
		connection.connect();
		return new HttpResponse(connection);
	}
}
