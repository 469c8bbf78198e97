/*
 * Moshi-mapped user profile; only the avatar may be null, and it defaults to an empty string.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json

data class UserModel(
	@Json(name = "firstname") val firstname: String,
	@Json(name = "lastname") val lastname: String,
	@Json(name = "email") val email: String,
	@Json(name = "avatar") val avatar: String? = "",
)
