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
        return ContextCompat.getColor(AppUtils.getApplication(),resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId){
        return ContextCompat.getDrawable(AppUtils.getApplication(),resId);
    }

    public static String getString3(@StringRes int resId){
        return AppUtils.getApplication().getString(resId);
    }

    /**
     * Unlike StringUtils, a missing resource here throws Resources.NotFoundException.
     */
    public static String getFormattedString(@StringRes int resId, Object ...args){
        return AppUtils.getApplication().getString(resId,args);
    }
}
