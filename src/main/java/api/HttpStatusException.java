/*
 * Error that pairs a caller-supplied message with an HTTP status code.
 */
package api;

public final class HttpStatusException extends AppException {
    public final int statusCode;

    public HttpStatusException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }
}
