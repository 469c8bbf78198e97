package deliver.io.core.data.api.models

import com.squareup.moshi.Json

/**
 * Body of api/build/findOne: the app's id and the installed build number.
 */
data class FindOneBuildModel(
    @Json(name = "appId") val appId: String,
    @Json(name = "buildNumber") val buildNumber: String
)
