/*
 * Turns a UserModel into the domain User, downloading the avatar image from the configured API
 * endpoint; a failed download leaves the image null.
 */
@file:OptIn(KoinInternalApi::class)

package deliver.io.core.data.api.models

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.asImageBitmap
import app.config.ApiEndpoint
import deliver.io.core.domain.models.User
import app.core.KoinSetup
import org.koin.core.annotation.KoinInternalApi
import java.io.IOException
import java.net.Proxy
import java.net.URL

/**
 * Joins names with one space, so "Ann" and "Lee" give "Ann Lee"; the download blocks the calling
 * thread.
 */
fun UserModel.toDomain() = User(
	"$firstname $lastname",
	email,
	toBitmap()
)

fun UserModel.toBitmap() =
	try {
		// The endpoint is looked up in Koin's root scope on each call, so Koin must be started
		// first.
		val endpoint = KoinSetup.koin.scopeRegistry.rootScope.get<ApiEndpoint>()
		// Closed once read; data that is not an image decodes to null, so no avatar.
		URL("${endpoint.baseUrl}/api/img/${this.avatar}")
			.openConnection(Proxy.NO_PROXY).getInputStream()
			.use(BitmapFactory::decodeStream)?.asImageBitmap()
	} catch (e: IOException) {
		println(e)
		null
	}
