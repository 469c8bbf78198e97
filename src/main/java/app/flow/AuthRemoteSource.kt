/*
 * Implements AuthenticationRepository over DeliverApi by returning cold flows that hand their
 * collector to SignInCollector or FetchUserCollector, so each collection makes a new request and
 * emits one possibly-null result.
 */
package app.flow

import app.repository.AuthenticationRepository
import deliver.io.core.domain.models.Auth
import deliver.io.core.domain.models.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.DeliverApi

class AuthRemoteSource(
    val api: DeliverApi
) : AuthenticationRepository {
    override fun signIn(username: String, securityCode: String): Flow<Auth?> =
        flow { SignInCollector(this@AuthRemoteSource, email = username, securityCode = securityCode)(this) }

    override fun fetchUser(): Flow<User?> = flow { FetchUserCollector(this@AuthRemoteSource)(this) }
}
