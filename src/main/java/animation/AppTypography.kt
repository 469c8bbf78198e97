package animation

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppTypography {
    var typography: Typography

    init {
        val companion = FontWeight.Companion
        // Only titleLarge, bodyLarge and labelSmall are passed; every other slot keeps its default.
        typography = Typography(titleLarge = TextStyle(fontSize = 22.sp, fontWeight = companion.Bold, fontFamily = FontFamily.Default, letterSpacing = 0.sp, lineHeight = 28.sp), bodyLarge = TextStyle(fontSize = 16.sp, fontWeight = companion.Normal, fontFamily = FontFamily.Default, letterSpacing = 0.5.sp, lineHeight = 24.sp), labelSmall = TextStyle(fontSize = 11.sp, fontWeight = companion.Medium, fontFamily = FontFamily.Default, letterSpacing = 0.5.sp, lineHeight = 16.sp))
    }
}
