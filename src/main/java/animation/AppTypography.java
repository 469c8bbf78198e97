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
        // Only titleLarge, bodyLarge and labelSmall are set; every other slot keeps its default.
        // Java can't reach the default arguments of Typography and TextStyle, so Kotlin builds it.
        typography = DefaultTypographyKt.defaultTypography();
    }
}
