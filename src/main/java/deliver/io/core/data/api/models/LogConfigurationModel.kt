/*
 * Carries a device id and its active flag as Moshi reads them.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json

data class LogConfigurationModel(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "active") val active: Boolean,
)
