/*
 * Pairs a device with a session id string.
 */
package deliver.io.core.domain.models

data class Iam(
    val device: Device,
    val sessionId: String
)
