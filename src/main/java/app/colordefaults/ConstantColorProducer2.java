package app.colordefaults;

import androidx.compose.ui.graphics.ColorProducer;

/**
 * Returns the same packed color on every call, fixed when constructed.
 */
public final class ConstantColorProducer2 implements ColorProducer {
    public final long color;

    public ConstantColorProducer2(long color) {
        this.color = color;
    }

    @Override
    public final long invoke_0d7_KjU() {
        return this.color;
    }
}
