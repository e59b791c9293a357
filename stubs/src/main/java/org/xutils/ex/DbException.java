// Stand-in for xUtils3 (org.xutils): a database error.
package org.xutils.ex;

public class DbException extends BaseException {
    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
