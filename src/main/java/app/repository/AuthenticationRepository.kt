/*
 * Contract for signing in with username and security code, and for fetching the current user.
 */
package app.repository

import deliver.io.core.domain.models.Auth
import deliver.io.core.domain.models.User
import kotlinx.coroutines.flow.Flow

interface AuthenticationRepository {
    fun signIn(username: String, securityCode: String): Flow<Auth?>

    fun fetchUser(): Flow<User?>
}
