/*
 * Checked exception that carries only a caller-supplied message.
 */
package app.errors;

public final class AppException extends Exception {
    private static final long serialVersionUID = -8500822088036526862L;

    public AppException(String message) {
        super(message);
    }
}
