/*
 * Converts an API RequestModel into the domain Request.
 */
package deliver.io.core.domain.models

import deliver.io.core.data.api.models.RequestModel

fun RequestModel?.toDomain(): Request? {
    // A null receiver gives null; otherwise fields are passed by position, so this order must
    // match Request's constructor parameters.
    return if (this == null) null else Request(
        id,
        createdAt,
        updatedAt,
        buildId,
        deviceId,
        url,
        method,
        code,
        duration,
        requestSize,
        responseSize,
        requestHeaders,
        responseHeaders,
        requestQuery,
        requestBody,
        responseBody
    )
}
