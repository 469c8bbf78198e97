/*
 * Exposes issue creation as a callable that returns a flow of the created issue.
 */
package issues

import app.repository.BuildRepository
import deliver.io.core.domain.models.Issue
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class IssueReporter(
    val buildRepository: BuildRepository,
) {
    operator fun invoke(
        buildId: String,
        title: String,
        description: String,
        criticality: String,
        screenshots: List<File>,
        records: List<File>
    ): Flow<Issue?> = flow {
        // Nothing runs until the flow is collected, and each collection repeats the repository
        // call and emits one Issue or null.
        IssueCreationFlow(buildId, screenshots, records, this@IssueReporter, title, description, criticality).run(this)
    }
}
