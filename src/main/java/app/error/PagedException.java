/*
 * Checked exception that wraps a cause together with the page number passed in, returned by
 * getPage.
 */
package app.error;

public final class PagedException extends Exception {
    private final int page;

    public PagedException(int page, Exception cause) {
        super(cause);
        this.page = page;
    }

    public final int getPage() {
        return this.page;
    }
}
