package app.flow

import network.DeliverApi
import repository.BuildRepository

/**
 * Implements BuildRepository; the build, crash and issue collectors all take this type.
 */
internal class CrashRepositoryImpl(
    val api: DeliverApi
) : BuildRepository
