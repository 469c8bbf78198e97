/*
 * Wraps an AppException as a RuntimeException; the message comes from connection or HTTP-status
 * errors, the cause only from connection errors.
 */
package api

data class ApiException(val apiError: AppException) : RuntimeException(
    when (apiError) {
        is ConnectionException -> apiError.message
        is HttpStatusException -> apiError.message
        else -> null
    },
    when (apiError) {
        is ConnectionException -> apiError.cause
        else -> null
    }
)
