/*
 * ApiResult for a failed call, holding its AppException and printed as Error(...).
 */
package api

data class ErrorResult(
    val error: AppException
): ApiResult() {

    override fun toString(): String = "Error(error=$error)"
}
