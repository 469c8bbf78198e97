/*
 * Always returns opaque white as a packed color, held through one shared INSTANCE.
 */
package app.colordefaults;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.ColorProducer;
import animation.PackedColorProducer;

public final class WhiteColorProducer5 extends PackedColorProducer {
    public static final WhiteColorProducer5 INSTANCE = new WhiteColorProducer5();

    @Override
    public final long invoke_0d7_KjU() {
        // 4294967295 is 0xFFFFFFFF, an ARGB value with every channel, alpha included, at maximum.
        return ColorKt.Color(4294967295L);
    }
}
