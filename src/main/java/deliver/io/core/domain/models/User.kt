/*
 * Holds a user's name, email and an avatar image that may be null.
 */
package deliver.io.core.domain.models

import androidx.compose.ui.graphics.ImageBitmap

data class User(
    val name: String,
    val email: String,
    val avatar: ImageBitmap?
)
