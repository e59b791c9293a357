/*
 * Wraps an opened HttpURLConnection, turning a non-2xx response into readable error text and
 * disconnecting on close. getErrorMessage returns null for a 2xx status. Otherwise it builds a
 * message from the URL and status code followed by the lines of the error body, and returns the
 * exception's message if reading fails.
 */
package app.network3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import logging.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class HttpResponse implements Closeable {

	@NonNull
	public final HttpURLConnection connection;

	public HttpResponse(@NonNull HttpURLConnection connection) {
		this.connection = connection;
	}

	@Nullable
	public String getErrorMessage() {
		HttpURLConnection connection = this.connection;
		boolean ok = false;
		try {
			// Integer division maps 200 through 299 to 2, so 204 counts as success and 304 does
			// not.
			ok = connection.getResponseCode() / 100 == 2;
		} catch (IOException ignored) {
			// an unreadable status code is treated as a failure
		}
		if (ok) return null;
		try {
			StringBuilder accumulator = new StringBuilder();
			accumulator.append("Unable to fetch ")
					.append(connection.getURL())
					.append(". Failed with ")
					.append(connection.getResponseCode())
					.append("\n");
			InputStream errorStream = connection.getErrorStream();
			if (errorStream == null) return accumulator.toString();
			BufferedReader in = new BufferedReader(new InputStreamReader(errorStream));
			StringBuilder result = new StringBuilder();
			try {
				String line;
				while ((line = in.readLine()) != null) {
					result.append(line).append('\n');
				}
			} finally {
				// A failure while closing is swallowed so the collected body is still returned.
				try { in.close(); } catch (Exception ignore) {}
			}
			return accumulator.append(result.toString()).toString();
		} catch (IOException e) {
			Logger.warn("get error failed ", e);
			return e.getMessage();
		}
	}

	@Override
	public void close() {
		connection.disconnect();
	}
}
