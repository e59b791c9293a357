/*
 * Turns a response body into a Character and requires the text to be exactly one char long.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class CharacterBodyConverter implements Converter {
    public static final CharacterBodyConverter INSTANCE = new CharacterBodyConverter();

    @Override
    public final Object convert(Object value) throws IOException {
        StringBuilder sb;
        String body = ((ResponseBody) value).string();
        // A body of "ab" fails with an IOException whose message ends in 2, and an empty body
        // gives one ending in 0.
        if (body.length() == 1) {
            return Character.valueOf(body.charAt(0));
        }
        sb = new StringBuilder();
        sb.append("Expected body of length 1 for Character conversion but was ");
        sb.append(body.length());
        throw new IOException(sb.toString());
    }
}
