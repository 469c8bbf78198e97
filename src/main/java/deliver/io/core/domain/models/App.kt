/*
 * Models one application with an optional icon bitmap and a mutable build list that starts empty.
 */
package deliver.io.core.domain.models

import androidx.compose.ui.graphics.ImageBitmap

data class App(
    val id: String,
    val name: String,
    val bundleId: String,
    val icon: ImageBitmap?,
    val platform: String,
    val createdAt: String,
    val updatedAt: String,
    var builds: List<Build> = emptyList(),
)
