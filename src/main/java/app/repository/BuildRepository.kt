/*
 * Contract for build lookups, crash reports and issue creation, each returned as a Flow of a
 * nullable result.
 */
package app.repository

import deliver.io.core.domain.models.Build
import deliver.io.core.domain.models.Crash
import deliver.io.core.domain.models.Issue
import kotlinx.coroutines.flow.Flow
import java.io.File

interface BuildRepository {
    fun getBuild(appId: String, buildNumber: String): Flow<Build?>

    fun createCrashForBuild(buildId: String, crash: Crash): Flow<Crash?>

    /**
     * Attachments are passed as lists of local files.
     */
    fun createIssue(
        buildId: String,
        title: String,
        description: String,
        criticality: String,
        screenshots: List<File>,
        records: List<File>
    ): Flow<Issue?>
}
