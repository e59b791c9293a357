package com.evretra.bls.uilib.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Null-safe text checks of the bls modules.
 */
public final class BlankCheckUtils {
    private BlankCheckUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }

    /** True for null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean textEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** Symbol codes compare without regard to case or surrounding blanks. */
    public static boolean isSameSymbol(String a, String b) {
        if (a == null || b == null) return a == b;
        return a.trim().equalsIgnoreCase(b.trim());
    }

    /** True when both texts are present and equal after trimming. */
    public static boolean isMatch(String a, String b) {
        return a != null && b != null && a.trim().equals(b.trim());
    }

    /** label followed by value, with the value drawn in color. */
    public static CharSequence highlightValue(int color, String label, String value) {
        String l = label == null ? "" : label;
        String v = value == null ? "" : value;
        SpannableString text = new SpannableString(l + v);
        text.setSpan(new ForegroundColorSpan(color), l.length(), l.length() + v.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
