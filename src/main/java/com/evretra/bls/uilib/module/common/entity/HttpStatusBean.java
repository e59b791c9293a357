package com.evretra.bls.uilib.module.common.entity;

/**
 * Outcome of a list request: success with the page and whether more pages exist, or failure with
 * its message and whether the server (rather than the network) failed.
 */
public class HttpStatusBean {
    public boolean isSuccess;
    public boolean isServerError;
    public String msg;
    public Boolean noMoreData;
    public int page;

    /** A finished request: isSuccess tells whether it succeeded. */
    public HttpStatusBean(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public HttpStatusBean(boolean isServerError, String msg) {
        this.isSuccess = false;
        this.isServerError = isServerError;
        this.msg = msg;
    }

    public HttpStatusBean(boolean isSuccess, Boolean noMoreData, int page) {
        this.isSuccess = isSuccess;
        this.noMoreData = noMoreData;
        this.page = page;
    }
}
