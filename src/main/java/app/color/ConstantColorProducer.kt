package app.color

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer

/**
 * Returns the same color on every call, fixed when constructed.
 */
class ConstantColorProducer(val color: Color) : ColorProducer {

    override fun invoke(): Color {
        return this.color
    }
}
