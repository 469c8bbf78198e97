/*
 * Abstract error base holding a message; it extends no Throwable, so it cannot be thrown.
 */
package api;

public abstract class AppException {
    public final String message;

    public AppException(String message) {
        this.message = message;
    }
}
