/*
 * Sends any value as a plain-text UTF-8 request body holding String.valueOf(value), so 7 becomes
 * "7" and null becomes "null".
 */
package net.synovel;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class StringRequestBodyConverter<T> implements Converter {
    public static final StringRequestBodyConverter<Object> INSTANCE = new StringRequestBodyConverter<>();
    public static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");

    @Override
    public final Object convert(Object value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }
}
