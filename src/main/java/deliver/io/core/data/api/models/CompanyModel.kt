/*
 * Company read from JSON. toBitmap loads icon through the API's /api/img/ path.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json

data class CompanyModel(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "icon") val icon: String?
)
