package app.colordefaults

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer

/**
 * Stateless singleton that always yields white; share the object instead of constructing.
 */
object WhiteColorProducer3 : ColorProducer {
    override fun invoke(): Color = Color.White
}
