package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/**
 * Slot content for a snackbar host; each snackbar is drawn with the error container colors.
 */
val snackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
    snackbarContent(data)
}

@Composable
fun snackbarContent(data: SnackbarData) {
    Snackbar(
        containerColor = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer
    ) {
        snackbarMessageText(data)
    }
}

@Composable
fun snackbarMessageText(data: SnackbarData) {
    Text(text = data.visuals.message)
}

/**
 * Text field decoration box that puts the field at the left and the icon at the far right, aligned
 * to the top.
 */
@Composable
fun textFieldDecoration(innerTextField: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(TextFieldDefaults.contentPaddingWithoutLabel()),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            innerTextField()
            Icon(
                painterResource(
                    LocalContext.current.resources.getIdentifier(
                        "qrcode",
                        "drawable",
                        LocalContext.current.packageName
                    )
                ),
                contentDescription = "Floating take screenshot action button.",
                modifier = Modifier
                    .scale(1.3f)
                    .clickable { }
            )
        }
    }
}

/**
 * The same scaled "qrcode" icon without the surrounding field layout.
 */
@Composable
fun floatingScreenshotButton() {
    Icon(
        painterResource(
            LocalContext.current.resources.getIdentifier(
                "qrcode",
                "drawable",
                LocalContext.current.packageName
            )
        ),
        contentDescription = "Floating take screenshot action button.",
        modifier = Modifier
            .scale(1.3f)
            .clickable { }
    )
}
