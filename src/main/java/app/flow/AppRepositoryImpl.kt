package app.flow

import network.DeliverApi
import repository.AppRepository

/**
 * The public api property lets collectors call DeliverApi directly.
 */
internal class AppRepositoryImpl(
    val api: DeliverApi
) : AppRepository
