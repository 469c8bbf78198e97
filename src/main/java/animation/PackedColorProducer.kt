package animation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer

/**
 * Lets Java implement ColorProducer, whose invoke returns a Color that Java sees only under a
 * name it cannot write: the Java side gives the packed long of the color instead.
 */
abstract class PackedColorProducer : ColorProducer {
    abstract fun invoke_0d7_KjU(): Long

    override fun invoke(): Color = Color(invoke_0d7_KjU().toULong())
}
