package com.evretra.commonlib.project;

import aop.advice2.AppUtils;

/**
 * Which product flavour this build is; the FBCJ flavour ships under a package name with "fbcj".
 */
public final class ProjectFlavorUtils {
    private ProjectFlavorUtils() {
    }

    public static boolean isFBCJ() {
        return AppUtils.getApplication().getPackageName().contains("fbcj");
    }
}
