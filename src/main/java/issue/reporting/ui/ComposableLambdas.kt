/*
 * Maps navigation destinations to the screens of the issue-reporting flow. Each route lambda
 * ignores its AnimatedContentScope and back-stack entry and calls one screen's content function,
 * so none of these screens reads route arguments here. A done icon is also provided.
 */
package issue.reporting.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.Done
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.capture.UpdateScreenshotScreen
import app.color.DeclareIssueScreen
import app.colordefaults.SDKButtonsScreen
import app.profile.ProfileScreen

/**
 * Top-level values, so each route reuses one lambda instance rather than a new one per
 * composition.
 */
val sdkButtonsDestinationLambda: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { animatedContentScope, backStackEntry -> sdkButtonsDestination(animatedContentScope, backStackEntry) }
val declareIssueDestinationLambda: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { animatedContentScope, backStackEntry -> declareIssueDestination(animatedContentScope, backStackEntry) }
val updateScreenshotDestinationLambda: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { animatedContentScope, backStackEntry -> updateScreenshotDestination(animatedContentScope, backStackEntry) }
val profileDestinationLambda: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { animatedContentScope, backStackEntry -> profileDestination(animatedContentScope, backStackEntry) }


/**
 * Uses the Material two-tone Done icon, and since no tint is given it takes the default content
 * tint.
 */
@Composable
fun doneIconContent() {
    // Accessibility services announce this text for the icon.
    Icon(Icons.TwoTone.Done,
        contentDescription = "Floating title action button.",
    )
}

/**
 * Route content for the buttons page; each destination below follows the same one-call shape.
 */
@Composable
fun sdkButtonsDestination(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    SDKButtonsScreen.SDKButtonsContent()
}

@Composable
fun declareIssueDestination(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    DeclareIssueScreen.declareIssueContent()
}

@Composable
fun updateScreenshotDestination(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // UpdateScreenshotScreen also owns clearDrawing, which the drawing tests call on a
    // DrawController.
    UpdateScreenshotScreen.updateScreenshotContent()
}

@Composable
fun profileDestination(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    ProfileScreen.ProfileContent()
}
