/*
 * Supplies one fixed color, stored as the packed long given at construction and returned unchanged
 * each time it is asked.
 */
package app.colordefaults;

import androidx.compose.ui.graphics.ColorProducer;
import animation.PackedColorProducer;

public final class ConstantColorProducer2 extends PackedColorProducer {
    public final long color;

    public ConstantColorProducer2(long color) {
        this.color = color;
    }

    @Override
    public final long invoke_0d7_KjU() {
        return this.color;
    }
}
