package issue.reporting.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.BasicTooltipBox
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberBasicTooltipState
import androidx.compose.material3.TooltipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.PopupPositionProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import animation.ActionButton
import app.SdkInitializer
import core.getSdkKoinScope
import kotlinx.coroutines.launch
import app.ui.AuthenticationComponents

@Suppress("detekt.FunctionNaming", "detekt.MagicNumber")
object IssueReportingNavComponents {
    /**
     * Route strings here must match those passed to navigate, such as "sdkButtons", which
     * onLoginSuccess targets and which is the default start destination.
     */
    fun registerRoutes(
        navController: NavHostController,
        builder: NavGraphBuilder
    ) {
        builder.composable(
            "sdkButtons",
            content = {
            }
        )
        builder.composable(
            "authentication",
            content = {
                authenticationRoute(navController, this, it)
            }
        )
        builder.composable(
            "declareIssue",
            content = {
            }
        )
        builder.composable(
            "updateScreenshot",
            content = {
            }
        )
        builder.composable(
            "profile",
            content = {
            }
        )
    }

    @Composable
    fun AnimatedContentScope.authenticationRoute(
        navController: NavHostController,
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        AuthenticationComponents.AuthenticationContent(
            onLoginSuccess = {
                SdkInitializer.isAuthenticated = true
                navController.navigate("sdkButtons")
            },
        )
    }

    @Composable
    fun issueReportingNavHost(
        modifier: Modifier = Modifier,
        navController: NavHostController = rememberNavController(),
        navigationHolder: NavigationHolder = getSdkKoinScope().get(),
        startDestination: String = "sdkButtons",
    ) {
        // Reassigned on every recomposition before NavHost, so NavigationHolder always drives this
        // host's controller.
        navigationHolder.navController = navController
        NavHost(navController = navController, startDestination = startDestination, modifier = modifier) {
            registerRoutes(navController, this)
        }
    }

    @Composable
    fun BasicTooltip(
        tooltip: String,
        content: @Composable (() -> Unit)
    ) {
        // show() suspends, so it runs in a scope cancelled when this composable leaves
        // composition.
        val coroutineScope = rememberCoroutineScope()
        val positionProvider: PopupPositionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider()
        // Non-persistent, so the tooltip dismisses itself instead of staying until explicitly
        // hidden.
        val tooltipState = rememberBasicTooltipState(isPersistent = false)
        fun showTooltip() {
            coroutineScope.launch {
                tooltipState.show()
            }
        }
        BasicTooltipBox(
            state = tooltipState,
            tooltip = {
                ActionButton(
                    text = tooltip
                )
            },
            positionProvider = positionProvider
        ) {
            // The click target wraps the whole content, so a tap anywhere on it shows the tooltip.
            Box(
                modifier = Modifier
                    .clickable { showTooltip() },
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}
