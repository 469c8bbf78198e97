/*
 * Named severity levels, each carrying its name as a string value.
 */
package deliver.io.sdk.issueReporting.domain.models

enum class Criticality(val value: String) {
    LOW("LOW"),
    MEDIUM("MEDIUM"),
    HIGH("HIGH"),
    CRITICAL("CRITICAL"),
}
