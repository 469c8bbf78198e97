/*
 * Serves LiveRepository over DeliverApi: the cold flow passes its collector to a
 * LogConfigCollector built from this source, buildId and iam, rerunning it on each collection.
 */
package app.flow

import app.repository.LiveRepository
import deliver.io.core.domain.models.Iam
import deliver.io.core.domain.models.LiveConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.DeliverApi

class DebugRemoteSource(
    val api: DeliverApi
) : LiveRepository {
    override fun getLogConfiguration(buildId: String, iam: Iam): Flow<LiveConfiguration?> =
        flow { LogConfigCollector(this@DebugRemoteSource, buildId, iam).collect(this) }
}
