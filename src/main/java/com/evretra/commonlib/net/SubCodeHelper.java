package com.evretra.commonlib.net;

/**
 * Sub codes of the server answers as HttpUtils hands them on. How an environment would show in a
 * sub code cannot be told from the code that is left, so the sub code is passed on unchanged.
 */
public final class SubCodeHelper {

    private SubCodeHelper() {
    }

    public static String getNoEnvironmentSubCode(String subCode) {
        return subCode;
    }
}
