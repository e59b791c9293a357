// Stand-in for Firebase:  (Crashlytics build tools' copy of Guava) a readable source of characters.
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public abstract class CharSource {
    public abstract Reader openStream() throws IOException;

    public BufferedReader openBufferedStream() throws IOException {
        Reader reader = openStream();
        return reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
    }

    public String read() throws IOException {
        StringBuilder sb = new StringBuilder();
        try (Reader reader = openStream()) {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) sb.append(buffer, 0, n);
        }
        return sb.toString();
    }

    public List<String> readLines() throws IOException {
        try (BufferedReader reader = openBufferedStream()) {
            return readLines(reader);
        }
    }

    public static List<String> readLines(BufferedReader reader) throws IOException {
        List<String> lines = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) lines.add(line);
        return lines;
    }

    public static CharSource wrap(final CharSequence text) {
        return new CharSource() {
            @Override
            public Reader openStream() {
                return new StringReader(text.toString());
            }
        };
    }
}
