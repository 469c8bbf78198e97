package deliver.io.core.data.api.models

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.config.ApiEndpoint
import app.core.KoinSetup
import com.squareup.moshi.Json
import deliver.io.core.domain.models.App
import java.net.Proxy
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.io.IOException

data class AppModel(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "bundleId") val bundleId: String,
    @Json(name = "icon") val icon: String?,
    @Json(name = "platform") val platform: String,
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "updatedAt") val updatedAt: String
)

fun AppModel.toDomain(): App {
    /**
     * The quoted 'Z' is matched as literal text, so the time is read in the formatter's default
     * time zone; the empty-string fallback covers only a null parse result.
     */
    val inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    val outputFormat = "dd/MM/yyyy"
    val createdAt = SimpleDateFormat(
        inputFormat,
        Locale.FRANCE
    )
        .parse(this.createdAt)
        ?.let { it1 ->
            SimpleDateFormat(
                outputFormat,
                Locale.FRANCE
            )
                .format(it1)
        }
        ?: ""
    val updatedAt = SimpleDateFormat(
        inputFormat,
        Locale.FRANCE
    )
        .parse(this.updatedAt)
        ?.let { it1 ->
            SimpleDateFormat(
                outputFormat,
                Locale.FRANCE
            )
                .format(it1)
        }
        ?: ""
    return App(
        id,
        name,
        bundleId,
        icon = toBitmap(),
        platform,
        createdAt,
        updatedAt
    )
}

fun AppModel.toBitmap(): ImageBitmap? {
    try {
        val url = URL(KoinSetup.koin.get<ApiEndpoint>().baseUrl + "/api/img/${icon}")
        // The stream is closed once read; data that is not an image decodes to null, so no icon.
        val bitmap = url.openConnection(Proxy.NO_PROXY).getInputStream().use(BitmapFactory::decodeStream)
        return bitmap?.asImageBitmap()
    } catch (e: IOException) {
        println(e)
    }
    return null
}
