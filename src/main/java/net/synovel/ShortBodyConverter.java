/*
 * Parses the response body text as a decimal short; text outside -32768 to 32767, such as 40000,
 * throws NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ShortBodyConverter implements Converter {
    public static final ShortBodyConverter INSTANCE = new ShortBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        return Short.valueOf(((ResponseBody) value).string());
    }
}
