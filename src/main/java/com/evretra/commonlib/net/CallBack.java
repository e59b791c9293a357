package com.evretra.commonlib.net;

/**
 * Result of one HttpUtils request: onSuccess with the parsed envelope, or onError with whether the
 * server is at fault, the error code and a text for the user; onCompleted when the request ends.
 */
public interface CallBack {
    void onSuccess(ReturnModel returnModel);

    void onError(boolean isServerError, int errCode, String strErrMsg);

    default void onCompleted() {
    }
}
