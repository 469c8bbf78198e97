/*
 * Models one build's version, commit, branch, pipeline, optional binary and status, with its
 * committer attached separately.
 */
package deliver.io.core.domain.models

import deliver.io.core.data.api.models.BuildStatus

data class Build(
    val id: String,
    val createdAt: String,
    val updatedAt: String,
    val version: String,
    val buildNumber: String,
    val commitHash: String,
    val commitMessage: String,
    val customerIssue: String,
    val branch: String,
    val pipelineId: String,
    val binary: String?,
    val committerEmail: String,
    val status: BuildStatus,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and it stays null
     * until assigned.
     */
    var committer: User? = null
}
