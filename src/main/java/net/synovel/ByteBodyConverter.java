/*
 * Parses the response body text as a decimal Byte; text outside -128 to 127, such as 200, throws
 * NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ByteBodyConverter implements Converter {
    public static final ByteBodyConverter INSTANCE = new ByteBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        return Byte.valueOf(((ResponseBody) value).string());
    }
}
