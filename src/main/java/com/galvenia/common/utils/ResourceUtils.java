/*
 * Static shortcuts for colors, drawables, strings and toasts, each resolved against the
 * application from AppUtils.getApplication, so callers need no Context.
 */
package com.galvenia.common.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import aop.advice2.AppUtils;

@SuppressWarnings("unused")
public final class ResourceUtils {

    @ColorInt
    public static int getColor(@ColorRes int resId){
        // Unlike StringUtils, nothing here catches a missing resource, so
        // Resources.NotFoundException reaches the caller.
        return ContextCompat.getColor(AppUtils.getApplication(),resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId){
        return ContextCompat.getDrawable(AppUtils.getApplication(),resId);
    }

    /** Shows the string resId as a toast. */
    public static void showToast(@StringRes int resId) {
        ct4.common.utils.ToastUtils.show(resId);
    }

    public static String getString3(@StringRes int resId){
        return AppUtils.getApplication().getString(resId);
    }

    /**
     * Plain alias of getString3.
     */
    public static String getString(@StringRes int resId){
        return getString3(resId);
    }

    public static String getFormattedString(@StringRes int resId, Object ...args){
        // args fill the format specifiers of the string resource, as in String.format.
        return AppUtils.getApplication().getString(resId,args);
    }
}
