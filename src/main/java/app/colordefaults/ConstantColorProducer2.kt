package app.colordefaults

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer

/**
 * Returns the same packed color on every call, fixed when constructed.
 */
class ConstantColorProducer2(val color: Color) : ColorProducer {
    override fun invoke(): Color = this.color
}
