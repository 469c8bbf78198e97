/*
 * Serves the app lookup as a cold flow, so every collection sends a new key-validation request.
 */
package app.flow

import app.repository.AppRepository
import deliver.io.core.domain.models.App
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.DeliverApi

class AppRepositoryImpl(
    val api: DeliverApi
) : AppRepository {
    override fun getApp(apiKey: String): Flow<App?> = flow { AppFetchCollector(this@AppRepositoryImpl, apiKey).collect(this) }
}
