package app.color

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.flow.singleOrNull
import java.io.File

/**
 * Saves screenshots to files first, then reports the issue with those files and the recordings.
 */
suspend fun CreateIssueAction(
    viewModel: DeclareIssueViewModel,
    buildId: String,
    issueTitle: String,
    issueDescription: String,
    criticality: String,
    capturedScreenshots: List<Bitmap>,
    capturedRecords: List<File>,
    context: Context
) {
    // Screenshots that could not be written are skipped. A '/' in the title would name a folder,
    // so it becomes '_' and each file stays in the storage folder.
    val screenshots = capturedScreenshots.mapIndexedNotNull { index, bitmap ->
        viewModel.saveBitmapToFile(
            context,
            bitmap,
            "${issueTitle.replace('/', '_')}_screenshot_$index"
        )
    }

    // A flow that emits nothing or several values yields null here.
    val createdIssue = viewModel.createIssueForBuildUseCase(
        buildId,
        issueTitle,
        issueDescription,
        criticality,
        screenshots,
        capturedRecords,
    ).singleOrNull()

    // True only when exactly one created issue came back; postValue allows calling off the main
    // thread.
    viewModel.submitting.postValue(createdIssue != null)
}
