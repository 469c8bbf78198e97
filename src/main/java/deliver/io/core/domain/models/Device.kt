/*
 * Describes a device by name, version and brand; its logging flag is mutable and starts off.
 */
package deliver.io.core.domain.models

data class Device(
    val name: String,
    val version: String,
    val brand: String,
    var logIsActive: Boolean = false
)
