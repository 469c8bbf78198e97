/*
 * Holds the auth response token and wraps it into domain Auth.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json
import deliver.io.core.domain.models.Auth

data class AuthModel(
    @Json(name = "token")
    val token: String
)

fun AuthModel.toDomain() = Auth(token)
