/*
 * Reads the whole response body as text and maps it with Boolean.valueOf: "true" in any letter
 * case gives true, and any other text gives false.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class BooleanBodyConverter implements Converter {
    public static final BooleanBodyConverter INSTANCE = new BooleanBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        return Boolean.valueOf(((ResponseBody) value).string());
    }
}
