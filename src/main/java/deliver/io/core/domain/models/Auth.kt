/*
 * Domain result of sign-in, holding only the token.
 */
package deliver.io.core.domain.models

data class Auth(
    val token: String
)
