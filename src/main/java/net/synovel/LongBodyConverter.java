/*
 * Parses the response body text as a decimal long; non-numeric or out-of-range text throws
 * NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class LongBodyConverter implements Converter {
    public static final LongBodyConverter INSTANCE = new LongBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        return Long.valueOf(((ResponseBody) value).string());
    }
}
