/*
 * Delays a float animation by a share of the total duration that grows with the item's position,
 * then drives it toward 1f and back forever.
 */
package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

class PulseAnimation(
    private val duration: Int,
    private val items: List<*>,
    private val multiplier: Int,
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun run() {
        // Stagger the start by the item's position, then pulse back and forth forever.
        delay(duration.div(items.size).toLong() * multiplier)
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(duration),
                repeatMode = RepeatMode.Reverse
            )
        )
    }
}
