/*
 * Parses the response body text with Float.valueOf; values beyond float range become infinity
 * rather than failing.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class FloatBodyConverter implements Converter {
    public static final FloatBodyConverter INSTANCE = new FloatBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        return Float.valueOf(((ResponseBody) value).string());
    }
}
