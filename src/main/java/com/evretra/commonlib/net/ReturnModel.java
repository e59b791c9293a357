/*
 * Holds one decoded server reply: a top-level code and message, a sub code, the body text, and the
 * extra fields attach and extra. HttpUtils fills it from the response JSON or builds one by hand,
 * rewrites subCode through SubCodeHelper, and passes it to CallBack.onSuccess. Both success checks
 * read only the sub code.
 */
package com.evretra.commonlib.net;

import android.text.TextUtils;


/**
 * 接口返回实体。
 */
public class ReturnModel extends Object {

    /**
     * isSuccess needs an exact match with this value; a null sub code compares as not equal.
     */
    final static String BLS_SUCCESS = "1000000";

    //父节点类的错误码
    private int code;
    //父节点类的错误提示
    private String message;
    //子节点类的错误码
    private String subCode;

    //子节点附属标记
    private boolean attach;
    //备注使用
    private String extra;

    //子节点类的返回实体
    private String bodyMessage;

    public String getBodyMessage() {
        return bodyMessage;
    }

    public int getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public String getSubCode() {
        return subCode;
    }

    public boolean isAttach() {
        return attach;
    }

    public boolean isSuccess() {
        return TextUtils.equals(getSubCode(), BLS_SUCCESS);
    }

    public boolean isNiuSuccess() {
        // A looser test: any sub code ending in "00" passes, e.g. "1000000" or "200".
        return getSubCode().endsWith("00");
    }

    public void setAttach(boolean attach) {
        this.attach = attach;
    }

    public void setBodyMessage(String bodyMessage) {
        this.bodyMessage = bodyMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    @Override
    public String toString() {
        return new StringBuilder("ReturnModel{bodyMessage='").append(bodyMessage).append("', code=").append(code)
                .append(", message='").append(message).append("', subCode='").append(subCode).append("'}").toString();
    }
}
