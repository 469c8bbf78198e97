package deliver.io.core.data.api.models

import com.squareup.moshi.Json

/**
 * Only binary and committerId are nullable, so the JSON must give every other field a non-null
 * string.
 */
data class BuildModel (
    @Json(name="id") val id: String,
    @Json(name="createdAt") val createdAt: String,
    @Json(name="updatedAt") val updatedAt: String,
    @Json(name="version") val version: String,
    @Json(name="buildNumber") val buildNumber: String,
    @Json(name="customerIssue") val customerIssue: String,
    @Json(name="commitHash") val commitHash: String,
    @Json(name="commitMessage") val commitMessage: String,
    @Json(name="branch") val branch: String,
    @Json(name="pipelineId") val pipelineId: String,
    @Json(name="binary") val binary: String?,
    @Json(name="committerId") val committerId: String?,
    @Json(name="committerEmail") val committerEmail: String,
    @Json(name="status") val status: String
)
