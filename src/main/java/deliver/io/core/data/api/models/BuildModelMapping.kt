/*
 * Converts a BuildModel into a domain Build. Both timestamps are reformatted to day/month/year,
 * and the status text is mapped through BuildStatus.newInstance.
 */
package deliver.io.core.data.api.models

import deliver.io.core.domain.models.Build
import java.text.SimpleDateFormat
import java.util.Locale

fun BuildModel.toDomain(): Build {
    val rawFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    val newFormatDate = "dd/MM/yyyy"
    // The 'Z' is matched as literal text, not as a zone offset. Text that does not fit the pattern
    // makes parse throw ParseException, which is not caught here.
    val upload = SimpleDateFormat(rawFormat, Locale.FRANCE).parse(createdAt)?.let {
        SimpleDateFormat(newFormatDate, Locale.FRANCE).format(it)
    } ?: ""
    val lastUpdate = SimpleDateFormat(rawFormat, Locale.FRANCE).parse(updatedAt)?.let {
        SimpleDateFormat(newFormatDate, Locale.FRANCE).format(it)
    } ?: ""

    return Build(
        id = id,
        createdAt = upload,
        updatedAt = lastUpdate,
        version = version,
        buildNumber = buildNumber,
        commitHash = commitHash,
        commitMessage = commitMessage,
        customerIssue = customerIssue,
        branch = branch,
        pipelineId = pipelineId,
        binary = binary,
        committerEmail = committerEmail,
        status = BuildStatus.newInstance(status)
    )
}
