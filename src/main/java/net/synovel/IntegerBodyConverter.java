/*
 * Parses the response body text as a decimal int; surrounding whitespace, or a value such as
 * 2147483648, throws NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class IntegerBodyConverter implements Converter {
    public static final IntegerBodyConverter INSTANCE = new IntegerBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        return Integer.valueOf(((ResponseBody) value).string());
    }
}
