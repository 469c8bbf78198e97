/*
 * Creates an issue through the reporter's BuildRepository from the stored build id, text fields
 * and files. It then hands the outcome to the given collector as a single value.
 */
package issues

import deliver.io.core.domain.models.Issue
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.singleOrNull

class IssueCreationFlow(
    private val buildId: String,
    private val screenshots: List<File>,
    private val records: List<File>,
    private val issueReporter: IssueReporter,
    private val title: String,
    private val description: String,
    private val criticality: String
) {
    suspend fun run(collector: FlowCollector<Issue?>) {
        println("invoke with buildId = $buildId and screenshots=$screenshots and records=$records")

        // singleOrNull yields null when the repository flow emits nothing or more than one issue,
        // and that null is still emitted below.
        val issue = issueReporter.buildRepository.createIssue(
            buildId = buildId,
            title = title,
            description = description,
            criticality = criticality,
            screenshots = screenshots,
            records = records
        ).singleOrNull()
        println("Issue created : ${issue?.id}")
        collector.emit(issue)
    }
}
