/*
 * Models a company with an optional icon; reading apps before assigning it throws.
 */
package deliver.io.core.domain.models

import androidx.compose.ui.graphics.ImageBitmap

data class Company(
    val id: String,
    val name: String,
    val icon: ImageBitmap?,
) {
    lateinit var apps: List<App>
}
