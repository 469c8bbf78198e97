/*
 * Holds an on or off active flag for the device named by deviceId.
 */
package deliver.io.core.domain.models

data class LiveConfiguration(
    val deviceId: String,
    val active: Boolean
)
