/*
 * Parses the response body text with Double.valueOf, which trims surrounding whitespace and throws
 * NumberFormatException for text that is not a number.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class DoubleBodyConverter implements Converter {
    public static final DoubleBodyConverter INSTANCE = new DoubleBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        return Double.valueOf(((ResponseBody) value).string());
    }
}
