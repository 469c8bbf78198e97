/*
 * Supplies one fixed color, held as its packed long value and returned unchanged on every call.
 */
package app.color;

import androidx.compose.ui.graphics.ColorProducer;
import animation.PackedColorProducer;

public final class ConstantColorProducer extends PackedColorProducer {
    public final long color;

    public ConstantColorProducer(long color) {
        this.color = color;
    }

    @Override
    public final long invoke_0d7_KjU() {
        return this.color;
    }
}
