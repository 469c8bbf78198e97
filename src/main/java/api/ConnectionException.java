/*
 * Connection failure that keeps the underlying Throwable and always carries the same fixed message
 * about a possible missing internet connection.
 */
package api;

public final class ConnectionException extends AppException {
    public final Throwable cause;

    public ConnectionException(Throwable cause) {
        super("Internal error occurred. Maybe there is no internet connection.");
        this.cause = cause;
    }
}
