/*
 * Implements BuildRepository over DeliverApi by handing each call to a collector that gets this
 * repository and the call's arguments. Each returned Flow is cold: its collector is built and run
 * anew on every collection.
 */
package app.flow

import app.repository.BuildRepository
import deliver.io.core.domain.models.Build
import deliver.io.core.domain.models.Crash
import deliver.io.core.domain.models.Issue
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.DeliverApi

/**
 * Implements BuildRepository; the build, crash and issue collectors all take this type.
 */
class BuildRepositoryImpl(
    val api: DeliverApi
) : BuildRepository {
    override fun getBuild(appId: String, buildNumber: String): Flow<Build?> =
        flow { BuildFetchCollector(this@BuildRepositoryImpl, appId, buildNumber).collect(this) }

    override fun createCrashForBuild(buildId: String, crash: Crash): Flow<Crash?> =
        flow { CrashReportCollector(this@BuildRepositoryImpl, buildId, crash).collect(this) }

    override fun createIssue(
        buildId: String,
        title: String,
        description: String,
        criticality: String,
        screenshots: List<File>,
        records: List<File>
    ): Flow<Issue?> = flow {
        // IssueSubmitCollector takes the text fields and files first, and the repository and
        // buildId last.
        IssueSubmitCollector(title, description, criticality, screenshots, records, this@BuildRepositoryImpl, buildId)
            .collect(this)
    }
}
