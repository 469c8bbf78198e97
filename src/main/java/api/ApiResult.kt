package api

/**
 * Result of one API call: either SuccessResult or ErrorResult, so a `when` over it is exhaustive.
 */
sealed class ApiResult
