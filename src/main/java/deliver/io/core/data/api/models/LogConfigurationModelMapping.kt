/*
 * Passes device id then active flag positionally, so LiveConfiguration's parameter order matters.
 */
package deliver.io.core.data.api.models

import deliver.io.core.domain.models.LiveConfiguration

fun LogConfigurationModel.toDomain(): LiveConfiguration {
    return LiveConfiguration(deviceId, active)
}
