/*
 * Rejects any text insertion that contains a whitespace character.
 */
package ct4.module.mine.setting.personaldata;

import android.text.InputFilter;
import android.text.Spanned;

public final class PersonalDataWhitespaceFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // One whitespace character drops the whole inserted range, so typing "a b" inserts
        // nothing, while null accepts "ab" as typed.
        while (start < end) {
            if (Character.isWhitespace(source.charAt(start))) {
                return "";
            }
            start++;
        }
        return null;
    }
}
