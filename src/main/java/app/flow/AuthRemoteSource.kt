package app.flow

import network.DeliverApi
import repository.AuthenticationRepository

/**
 * api is public so collectors can call source.api directly.
 */
class AuthRemoteSource(
    val api: DeliverApi
) : AuthenticationRepository
