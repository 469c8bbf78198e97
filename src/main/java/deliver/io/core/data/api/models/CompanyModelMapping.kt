package deliver.io.core.data.api.models

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.config.ApiEndpoint
import app.core.KoinSetup
import deliver.io.core.domain.models.Company
import java.io.IOException
import java.net.Proxy
import java.net.URL

/**
 * This downloads the icon over the network, so it cannot run on Android's main thread.
 */
fun CompanyModel.toDomain(): Company = Company(
    id = this.id,
    name = this.name,
    icon = this.toBitmap()
)

fun CompanyModel.toBitmap(): ImageBitmap? {
    try {
        val endpoint = KoinSetup.koin.get<ApiEndpoint>()
        // Any configured proxy is bypassed. The stream is closed once read; data that is not an
        // image decodes to null, so no icon.
        return URL("${endpoint.baseUrl}/api/img/${this.icon}").openConnection(Proxy.NO_PROXY).getInputStream()
            .use(BitmapFactory::decodeStream)?.asImageBitmap()
    } catch (e: IOException) {
        // An IOException leaves the company without an icon too.
        println(e)
        return null
    }
}
