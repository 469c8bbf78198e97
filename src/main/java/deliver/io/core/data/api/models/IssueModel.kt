/*
 * JSON shape of an issue, mapped into the domain Issue.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json
import deliver.io.core.domain.models.Issue

data class IssueModel(
    @Json(name = "id") val id: String,
    @Json(name = "issueId") val issueId: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String,
    @Json(name = "screenshots") val screenshots: List<String>
)

/**
 * Fields are passed by position, so this order must match Issue's constructor.
 */
fun IssueModel.toDomain(): Issue = Issue(id, issueId, title, description, screenshots)
