package app.flow

import network.DeliverApi
import repository.LiveRepository

/**
 * api stays public because collectors call source.api directly.
 */
class DebugRemoteSource(
    val api: DeliverApi
) : LiveRepository
