// Stand-in for xUtils3 (org.xutils): base of xUtils errors.
package org.xutils.ex;

import java.io.IOException;

public class BaseException extends IOException {
    public BaseException() {
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }
}
