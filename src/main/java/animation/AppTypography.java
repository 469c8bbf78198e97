package animation;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    public static Typography typography;

    static {
        FontWeight.Companion companion = FontWeight.Companion;
        // Typography's positional slots follow Material 3 order, and only titleLarge, bodyLarge
        // and labelSmall are passed. In the mask 15807, bits 6, 9 and 14 are clear, marking those
        // three as supplied. Every other slot keeps its default.
        typography = new Typography(null, null, null, null, null, null, new TextStyle(0L, TextUnitKt.getSp(22), companion.getBold(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(28), null, null, null, 0, 0, null, 16645977, null), null, null, new TextStyle(0L, TextUnitKt.getSp(16), companion.getNormal(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null), null, null, null, null, new TextStyle(0L, TextUnitKt.getSp(11), companion.getMedium(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null), 15807, null);
    }
}
