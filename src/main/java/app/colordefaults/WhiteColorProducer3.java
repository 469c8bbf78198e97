package app.colordefaults;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorProducer;

/**
 * Stateless singleton that always yields white; share INSTANCE instead of constructing.
 */
public final class WhiteColorProducer3 implements ColorProducer {
    public static final WhiteColorProducer3 INSTANCE = new WhiteColorProducer3();

    @Override
    public final long invoke_0d7_KjU() {
        return Color.Companion.getWhite_0d7_KjU();
    }
}
