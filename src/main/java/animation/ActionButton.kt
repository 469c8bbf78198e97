/*
 * Supplies the app's Compose theme and a set of styled text, button and loading composables.
 * DeliverTheme chooses a light or dark color scheme, builds a Nunito font family from resources
 * looked up by name, and writes it into the shared AppTypography.typography before wrapping
 * content in MaterialTheme. The text composables read AppTypography.typography directly rather
 * than MaterialTheme.typography, so they only show Nunito once DeliverTheme has run and reassigned
 * that shared value. The buttons read MaterialTheme.colorScheme, so they need to sit inside
 * DeliverTheme to get these schemes' colors. DeliverLoading fades three dots by keeping one
 * Animatable alpha per dot, each driven from its own LaunchedEffect through PulseAnimation.
 */
package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Light scheme used whenever darkTheme is false. Swatch numbers do not follow role order (error
 * takes swatch13, errorContainer swatch14, onError swatch15), so check each role by name before
 * swapping a swatch.
 */
private val lightColors = lightColorScheme(
    primary = MaterialPalette.swatch01,
    onPrimary = MaterialPalette.swatch02,
    primaryContainer = MaterialPalette.swatch03,
    onPrimaryContainer = MaterialPalette.swatch04,
    inversePrimary = MaterialPalette.swatch25,
    secondary = MaterialPalette.swatch05,
    onSecondary = MaterialPalette.swatch06,
    secondaryContainer = MaterialPalette.swatch07,
    onSecondaryContainer = MaterialPalette.swatch08,
    tertiary = MaterialPalette.swatch09,
    onTertiary = MaterialPalette.swatch10,
    tertiaryContainer = MaterialPalette.swatch11,
    onTertiaryContainer = MaterialPalette.swatch12,
    background = MaterialPalette.swatch17,
    onBackground = MaterialPalette.swatch18,
    surface = MaterialPalette.swatch19,
    onSurface = MaterialPalette.swatch20,
    surfaceVariant = MaterialPalette.swatch21,
    onSurfaceVariant = MaterialPalette.swatch22,
    inverseSurface = MaterialPalette.swatch24,
    inverseOnSurface = MaterialPalette.swatch23,
    error = MaterialPalette.swatch13,
    onError = MaterialPalette.swatch15,
    errorContainer = MaterialPalette.swatch14,
    onErrorContainer = MaterialPalette.swatch16,
    outline = MaterialPalette.swatch26,
    outlineVariant = MaterialPalette.swatch28,
    scrim = MaterialPalette.swatch29,
    surfaceTint = MaterialPalette.swatch27,
)

/**
 * Dark counterpart built from swatches 30 to 58, selected only when DeliverTheme gets darkTheme =
 * true.
 */
private val darkColors = darkColorScheme(
    primary = MaterialPalette.swatch30,
    onPrimary = MaterialPalette.swatch31,
    primaryContainer = MaterialPalette.swatch32,
    onPrimaryContainer = MaterialPalette.swatch33,
    inversePrimary = MaterialPalette.swatch55,
    secondary = MaterialPalette.swatch34,
    onSecondary = MaterialPalette.swatch35,
    secondaryContainer = MaterialPalette.swatch36,
    onSecondaryContainer = MaterialPalette.swatch37,
    tertiary = MaterialPalette.swatch38,
    onTertiary = MaterialPalette.swatch39,
    tertiaryContainer = MaterialPalette.swatch40,
    onTertiaryContainer = MaterialPalette.swatch41,
    background = MaterialPalette.swatch46,
    onBackground = MaterialPalette.swatch47,
    surface = MaterialPalette.swatch48,
    onSurface = MaterialPalette.swatch49,
    surfaceVariant = MaterialPalette.swatch50,
    onSurfaceVariant = MaterialPalette.swatch51,
    inverseSurface = MaterialPalette.swatch54,
    inverseOnSurface = MaterialPalette.swatch53,
    error = MaterialPalette.swatch42,
    onError = MaterialPalette.swatch44,
    errorContainer = MaterialPalette.swatch43,
    onErrorContainer = MaterialPalette.swatch45,
    outline = MaterialPalette.swatch52,
    outlineVariant = MaterialPalette.swatch57,
    scrim = MaterialPalette.swatch58,
    surfaceTint = MaterialPalette.swatch56,
)

@Composable
fun DeliverTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // The parameter is a plain Boolean, so the else branch means false and picks the light scheme.
    val colorScheme = when (darkTheme) {
        true -> darkColors
        else -> lightColors
    }

    val context = LocalContext.current
    // Fonts are resolved by resource name at runtime instead of through R references, so renaming
    // a font file means changing these strings. The italic face is registered at Normal weight, so
    // bold italic has no dedicated face.
    val nunito = FontFamily(
        Font(resId = context.resources.getIdentifier("nunito_regular", "font", context.packageName), FontWeight.Normal),
        Font(resId = context.resources.getIdentifier("nunito_bold", "font", context.packageName), FontWeight.Bold),
        Font(resId = context.resources.getIdentifier("nunito_italic", "font", context.packageName), FontWeight.Normal, FontStyle.Italic)
    )

    // Runs on every recomposition of DeliverTheme and replaces the shared value each time. Each
    // style keeps its size, weight and spacing and swaps only fontFamily. The result is not passed
    // to MaterialTheme below, so stock Material components keep the default typography.
    AppTypography.typography =
        AppTypography.typography.copy(
        displayLarge = AppTypography.typography.displayLarge.copy(fontFamily = nunito),
        displayMedium = AppTypography.typography.displayMedium.copy(fontFamily = nunito),
        displaySmall = AppTypography.typography.displaySmall.copy(fontFamily = nunito),
        headlineLarge = AppTypography.typography.headlineLarge.copy(fontFamily = nunito),
        headlineMedium = AppTypography.typography.headlineMedium.copy(fontFamily = nunito),
        headlineSmall = AppTypography.typography.headlineSmall.copy(fontFamily = nunito),
        titleLarge = AppTypography.typography.titleLarge.copy(fontFamily = nunito),
        titleMedium = AppTypography.typography.titleMedium.copy(fontFamily = nunito),
        titleSmall = AppTypography.typography.titleSmall.copy(fontFamily = nunito),
        bodyLarge = AppTypography.typography.bodyLarge.copy(fontFamily = nunito),
        bodyMedium = AppTypography.typography.bodyMedium.copy(fontFamily = nunito),
        bodySmall = AppTypography.typography.bodySmall.copy(fontFamily = nunito),
        labelLarge = AppTypography.typography.labelLarge.copy(fontFamily = nunito),
        labelMedium = AppTypography.typography.labelMedium.copy(fontFamily = nunito),
        labelSmall = AppTypography.typography.labelSmall.copy(fontFamily = nunito)
    )

    MenuDefaults.itemColors()
    // Content reads the chosen scheme through MaterialTheme.colorScheme, which is how
    // DeliverButton and DeliverLoading pick up theme colors.
    MaterialTheme(colorScheme = colorScheme, content = content)
}

@Composable
fun DeliverTitle(
    modifier: Modifier = Modifier,
    title: String,
    textAlign: TextAlign = TextAlign.Start
) {

    // The 10dp padding is appended after the caller's modifier chain, so it adds space inside any
    // size or background the caller has set.
    Text(
        text = title,
        modifier = modifier.padding(10.dp),
        style = AppTypography.typography.titleLarge,
        textAlign = textAlign,
        )
}

@Composable
fun DeliverBody(modifier: Modifier = Modifier, text: String, textAlign: TextAlign = TextAlign.Start, fontWeight: FontWeight = FontWeight.Normal, color: Color = Color.Black) {
    // The default color is a fixed black, not a scheme color, so under the dark scheme the text
    // stays black unless the caller passes a color.
    Text(
        text= text,
        modifier= modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        style = AppTypography.typography.bodyMedium
    )
}

@Composable
fun DeliverLargeBody(modifier: Modifier = Modifier, text: String) {
    // Same titleLarge style as DeliverTitle, but without the built-in 10dp padding.
    Text(
        text = text,
        modifier = modifier,
        style = AppTypography.typography.titleLarge)
}

@Composable
fun DeliverCircleButton(
    icon: @Composable () -> Unit,
    color: Color = Color.Transparent,
    onClick: () -> Unit,
) {
    // Both FAB elevation values are zero, so the only depth comes from the 1dp shadow modifier.
    // The white 3dp ring is drawn by the border, so with the default transparent container only
    // the ring and the white icon are visible.
    FloatingActionButton(
        onClick = onClick,
        modifier = Modifier
            .border(3.dp, Color.White, shape = CircleShape)
            .shadow(1.dp, CircleShape),
        shape = CircleShape,
        containerColor = color,
        contentColor = Color.White,
        elevation = FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp)
    ) {
        icon()
    }
}


@Composable
fun ClickableTextWithIcon(
    text: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit
) {
    // clickable comes before padding in the chain, so the 8dp padded area is part of the tap
    // target.
    Row(
        modifier = Modifier
            .clickable { onClick.invoke() }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon()
        // The text is fixed to white, so this row needs a dark background behind it to stay
        // readable.
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = Color.White,
            style = AppTypography.typography.bodyMedium
        )
    }
}

@Composable
fun DeliverButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: @Composable () -> Unit = { },
    onClick: () -> Unit,
) {
    // RoundedCornerShape(25) takes a percent of the shorter side. For example, a 48dp tall button
    // gets 12dp corners.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(25),
        colors = ButtonDefaults.buttonColors().copy(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        )
    ) {
        // The icon sits directly before the label with no spacer between them. The default empty
        // lambda leaves only the text.
        icon()
        // The color is passed explicitly because DeliverBody defaults to black, which would
        // override the button's onPrimary contentColor.
        DeliverBody(
            modifier = Modifier,
            text = text,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onPrimary
        )
    }
}

@Composable
fun DeliverSecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // The border uses the same 25 percent shape as the button, so the outline follows its corners.
    Button(
        onClick = onClick,
        modifier = modifier.border(1.dp, MaterialTheme.colorScheme.secondary, shape = RoundedCornerShape(25)),
        shape = RoundedCornerShape(25),
        colors = ButtonDefaults.buttonColors().copy(
            containerColor = Color.White,
            contentColor = MaterialTheme.colorScheme.secondary
        )
    ) {
        // No color is passed here, so the label draws in DeliverBody's default black rather than
        // the secondary contentColor set above.
        DeliverBody(
            modifier = Modifier,
            text = text,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * multiplier is the starting alpha for every dot. duration is handed unchanged to PulseAnimation.
 */
@Composable
fun DeliverLoading(
    color: Color = MaterialTheme.colorScheme.primary,
    size: Dp = 18.dp,
    duration: Int = 400,
    multiplier: Float = 0.3f,
) {
    // Each Animatable is wrapped in remember so recomposition keeps its current alpha instead of
    // restarting at multiplier.
    val alphaAnimatables = listOf(
        remember { Animatable(multiplier) },
        remember { Animatable(multiplier) },
        remember { Animatable(multiplier) },
    )

    // Each effect is keyed on Unit, so it starts once when the composable enters composition.
    // Later changes to duration do not restart it. The dot's index, not the float alpha
    // multiplier, is what reaches PulseAnimation's multiplier parameter, and every effect also
    // receives the whole list.
    alphaAnimatables.forEachIndexed { index, animatable ->
        LaunchedEffect(Unit) {
            PulseAnimation(
                duration = duration,
                items = alphaAnimatables,
                multiplier = index,
                animatable = animatable,
            ).run()
        }
    }
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Spacers go only between dots. With the defaults, 3 × 18dp + 2 × 6dp gives a 66dp wide
        // cluster, centred in the full-size row.
        alphaAnimatables.forEachIndexed { index, animatedAlpha ->
            if (index != 0) {
                Spacer(modifier = Modifier.width(6.dp))
            }
            // The alpha is read from animatedAlpha.value during composition, so every animation
            // step recomposes this box with the new transparency.
            Box(
                modifier = Modifier
                    .size(size)
                    .clip(shape = CircleShape)
                    .background(color.copy(alpha = animatedAlpha.value))
            )
        }
    }
}
