/*
 * Contract for reading a build's live configuration for a given Iam.
 */
package app.repository

import deliver.io.core.domain.models.Iam
import deliver.io.core.domain.models.LiveConfiguration
import kotlinx.coroutines.flow.Flow

interface LiveRepository {
    fun getLogConfiguration(buildId: String, iam: Iam): Flow<LiveConfiguration?>
}
