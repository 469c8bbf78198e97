/*
 * Holds a JSON count that Moshi reads as text, not a number.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json

data class LiveDebugResponse(
    @Json(name = "count") val count: String
)
