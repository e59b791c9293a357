/*
 * Returns the whole response body as a String, decoded by OkHttp from the body's charset with
 * UTF-8 as the default.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class StringBodyConverter implements Converter {
    public static final StringBodyConverter INSTANCE = new StringBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        return ((ResponseBody) value).string();
    }
}
