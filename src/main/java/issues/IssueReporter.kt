package issues

import repository.BuildRepository

/**
 * Wrapper that gives IssueCreationFlow access to BuildRepository.createIssue.
 */
class IssueReporter(
    val buildRepository: BuildRepository,
)
