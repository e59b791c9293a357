/*
 * Rejects a whole edit if its inserted text holds any whitespace character, replacing it with
 * nothing; edits without whitespace are kept as typed by returning null.
 */
package app.lib.ui.widget.input;

import android.text.InputFilter;
import android.text.Spanned;

public final class NoWhitespaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
