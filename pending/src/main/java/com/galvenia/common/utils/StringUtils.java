package com.galvenia.common.utils;

import android.content.res.Resources;

import androidx.annotation.StringRes;

import aop.advice2.AppUtils;

@SuppressWarnings("unused")
public final class StringUtils {

    /**
     * A missing resource gives "" instead of throwing.
     */
    public static String getStringSafe(@StringRes int resId){
        try {
            return AppUtils.getApplication().getResources().getString(resId);
        } catch (Resources.NotFoundException itself){
            return "";
        }
    }

    /**
     * Only NotFoundException is caught; a format/argument mismatch still throws.
     */
    public static String getFormattedStringSafe(@StringRes int resId, Object ...args){
        try {
            return AppUtils.getApplication().getString(resId,args);
        } catch (Resources.NotFoundException itself){
            return "";
        }
    }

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
