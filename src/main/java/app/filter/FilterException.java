/*
 * Checked exception with no message or extra state.
 */
package app.filter;

public final class FilterException extends Exception {
    private static final long serialVersionUID = 1L;
}
