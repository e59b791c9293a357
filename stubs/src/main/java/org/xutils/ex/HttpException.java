// Stand-in for xUtils3 (org.xutils): an HTTP error status with the response body.
package org.xutils.ex;

public class HttpException extends BaseException {
    private final int code;
    private String errorCode;
    private String customMessage;
    private String result;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return errorCode == null ? String.valueOf(code) : errorCode;
    }

    /**
     * Here setCode(String) sets the error code; in xUtils that is setErrorCode, and setCode takes
     * an int status.
     */
    public void setCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.customMessage = message;
    }

    @Override
    public String getMessage() {
        return customMessage != null ? customMessage : super.getMessage();
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "errorCode: " + getErrorCode() + ", msg: " + getMessage() + ", result: " + result;
    }
}
