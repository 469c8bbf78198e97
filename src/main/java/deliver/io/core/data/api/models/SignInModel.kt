/*
 * Moshi-mapped pair of an email and its security code.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json

data class SignInModel(
	@Json(name = "securityCode") val securityCode: String,
	@Json(name = "email") val email: String
)
