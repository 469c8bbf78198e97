/*
 * Contract for fetching an App by API key as a nullable Flow.
 */
package app.repository

import deliver.io.core.domain.models.App
import kotlinx.coroutines.flow.Flow

interface AppRepository {
    fun getApp(apiKey: String): Flow<App?>
}
