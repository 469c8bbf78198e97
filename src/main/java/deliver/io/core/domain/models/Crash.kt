/*
 * Holds one crash report: where it was thrown, the exception text and stack trace, plus optional
 * ids that link it to a build, device and user.
 */
package deliver.io.core.domain.models

data class Crash(
    val id: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val file: String,
    val function: String,
    val line: Int,
    val exception: String,
    val stacktrace: List<String>,
    val buildId: String? = null,
    val deviceId: String? = null,
    val userId: String? = null
)
