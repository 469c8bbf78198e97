/*
 * Supplies the pieces the SDK buttons panel plugs into its slots: a snackbar body, a framed
 * overlay for an animated-visibility slot, and one icon per floating button. Each composable is
 * wrapped in a top-level lambda val, so a slot given one of these vals always receives one fixed
 * instance. Every icon is resolved at runtime by drawable name in the host app's package, so the
 * host app must ship drawables named deliver_logo, photo_camera, record, traffic, logs, bugs and
 * avatar.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.colordefaults

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Each slot lambda is held in a single val, so callers always pass the same instance.
 */
internal val snackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
    SnackbarContent(data)
}

/**
 * Colors come from the current MaterialTheme, so the snackbar follows whatever color scheme the
 * theme provides, and its body holds only the message text.
 */
@Composable
fun SnackbarContent(data: SnackbarData) {
    Snackbar(
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        SnackbarText(data = data)
    }
}

@Composable
fun SnackbarText(data: SnackbarData) {
    // Only visuals.message is read; an action label or dismiss action carried in the data is not
    // shown.
    Text(text = data.visuals.message)
}

/**
 * Typed with an AnimatedVisibilityScope receiver so it can be passed as AnimatedVisibility content
 * and can call the scope extension AnimatedBorder.
 */
internal val animatedVisibilityLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    AnimatedBorder()
}

/**
 * Draws a 10 dp black frame around the whole area the parent allows.
 */
@Composable
fun AnimatedVisibilityScope.AnimatedBorder() {
    // The box has no children, so fillMaxWidth and fillMaxHeight alone set its size and the border
    // is drawn around that full area.
    Box(modifier = Modifier
        .border(
            BorderStroke(10.dp, Color.Black),
        )
        .alpha(0.5f)
        .fillMaxWidth()
        .fillMaxHeight())
}

internal val openButtonLambda: @Composable () -> Unit = {
    OpenButtonIcon()
}

/**
 * tint = null draws the logo in its own colors, unlike the other button icons, which each pass a
 * remembered tint.
 */
@Composable
fun OpenButtonIcon() {
    // The drawable is looked up by name in the running app's package. getIdentifier returns 0 when
    // no such name exists, and painterResource then fails, so every looked-up name must exist as a
    // drawable.
    Icon(
        painterResource(LocalContext.current.resources.getIdentifier("deliver_logo", "drawable", LocalContext.current.packageName)),
        tint = null,
        contentDescription = "Floating open SDK button"
    )
}

internal val screenshotButtonLambda: @Composable () -> Unit = {
    ScreenshotButtonIcon()
}

@Composable
fun ScreenshotButtonIcon() {
    // remember keeps one tint object for this call site across recompositions, and that tint is
    // applied over the photo_camera drawable.
    Icon(
        painterResource(LocalContext.current.resources.getIdentifier("photo_camera", "drawable", LocalContext.current.packageName)),
        tint = remember { WhiteColorProducer1.INSTANCE },
        contentDescription = "Floating take screenshot action button."
    )
}

internal val recordButtonLambda: @Composable () -> Unit = {
    RecordButtonIcon()
}

@Composable
fun RecordButtonIcon() {
    // Each icon from here on repeats this shape with its own drawable name and its own
    // WhiteColorProducer instance.
    Icon(
        painterResource(LocalContext.current.resources.getIdentifier("record", "drawable", LocalContext.current.packageName)),
        tint = remember { WhiteColorProducer2.INSTANCE },
        contentDescription = "Floating start recording action button."
    )
}

internal val trafficButtonLambda: @Composable () -> Unit = {
    TrafficButtonIcon()
}

@Composable
fun TrafficButtonIcon() {
    Icon(
        painterResource(LocalContext.current.resources.getIdentifier("traffic", "drawable", LocalContext.current.packageName)),
        tint = remember { WhiteColorProducer3.INSTANCE },
        contentDescription = "Floating start recording action button."
    )
}

internal val logsButtonLambda: @Composable () -> Unit = {
    LogsButtonIcon()
}

@Composable
fun LogsButtonIcon() {
    Icon(
        painterResource(LocalContext.current.resources.getIdentifier("logs", "drawable", LocalContext.current.packageName)),
        tint = remember { WhiteColorProducer4.INSTANCE },
        contentDescription = "Floating start recording action button."
    )
}

internal val bugsButtonLambda: @Composable () -> Unit = {
    BugsButtonIcon()
}

@Composable
fun BugsButtonIcon() {
    Icon(
        painterResource(LocalContext.current.resources.getIdentifier("bugs", "drawable", LocalContext.current.packageName)),
        tint = remember { WhiteColorProducer5.INSTANCE },
        contentDescription = "Floating start recording action button."
    )
}

internal val avatarButtonLambda: @Composable () -> Unit = {
    AvatarButtonIcon()
}

@Composable
fun AvatarButtonIcon() {
    // avatar is the last drawable name that must exist in the host package.
    Icon(
        painterResource(LocalContext.current.resources.getIdentifier("avatar", "drawable", LocalContext.current.packageName)),
        tint = remember { WhiteColorProducer6.INSTANCE },
        contentDescription = "Floating start recording action button."
    )
}
