/*
 * Static string helpers: resource lookups that turn a missing resource into an empty string, plus
 * equality, emptiness and blankness checks that accept null.
 */
package com.galvenia.common.utils;

import android.content.res.Resources;

import androidx.annotation.StringRes;

import aop.advice2.AppUtils;

@SuppressWarnings("unused")
public final class StringUtils {

    public static String getStringSafe(@StringRes int resId){
        try {
            return AppUtils.getApplication().getResources().getString(resId);
        } catch (Resources.NotFoundException itself){
            return "";
        }
    }

    /** Same as {@link #getStringSafe(int)}. */
    public static String getString(@StringRes int resId) {
        return getStringSafe(resId);
    }

    public static String getFormattedStringSafe(@StringRes int resId, Object ...args){
        try {
            // Only a missing resource is caught, so a format string that does not match args still
            // throws.
            return AppUtils.getApplication().getString(resId,args);
        } catch (Resources.NotFoundException itself){
            return "";
        }
    }

    /** The string of resId formatted with args; "" for a missing resource, like getFormattedStringSafe. */
    public static String formatString(@StringRes int resId, Object... args) {
        return getFormattedStringSafe(resId, args);
    }

    /** Whether both are null or hold the same characters. */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    /**
     * Null counts as empty, but whitespace does not, so " " is not empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0, len = str.length(); i < len; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
