/*
 * Builds the issue-reporting navigation graph and a tap-to-show tooltip wrapper.
 * issueReportingNavHost stores its controller in the shared NavigationHolder, then creates a
 * NavHost whose builder calls registerRoutes to add five string routes. The start destination
 * defaults to "sdkButtons". The authentication route sets SdkInitializer.isAuthenticated and then
 * navigates to "sdkButtons". BasicTooltip wraps any content in a clickable anchor that pops up a
 * text tooltip.
 */
package issue.reporting.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.BasicTooltipBox
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberBasicTooltipState
import androidx.compose.material3.ExperimentalMaterial3Api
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
import animation.DeliverBody
import app.SdkInitializer
import app.core.getDeliverKoinScope
import kotlinx.coroutines.launch
import app.ui.AuthenticationComponents

@Suppress("detekt.FunctionNaming", "detekt.MagicNumber")
object IssueReportingNavComponents {
    /**
     * Route strings here must match every navigate call and the startDestination default, so
     * renaming one means changing those too.
     */
    fun registerRoutes(
        navController: NavHostController,
        builder: NavGraphBuilder
    ) {
        // Inside composable's content lambda, this is the AnimatedContentScope and it is the
        // NavBackStackEntry, both passed on to each destination.
        builder.composable(
            "sdkButtons",
            content = {
                sdkButtonsDestination(this, it)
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
                declareIssueDestination(this, it)
            }
        )
        builder.composable(
            "updateScreenshot",
            content = {
                updateScreenshotDestination(this, it)
            }
        )
        builder.composable(
            "profile",
            content = {
                profileDestination(this, it)
            }
        )
    }

    @Composable
    fun AnimatedContentScope.authenticationRoute(
        navController: NavHostController,
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The flag is set before navigate, so any code reading isAuthenticated from the new
        // destination already sees true. A plain navigate keeps "authentication" on the back stack
        // under "sdkButtons".
        AuthenticationComponents.authenticationContent(
            authenticationSuccess = {
                SdkInitializer.isAuthenticated = true
                navController.navigate("sdkButtons")
            },
        )
    }

    @Composable
    fun issueReportingNavHost(
        modifier: Modifier = Modifier,
        navController: NavHostController = rememberNavController(),
        navigationHolder: NavigationHolder = getDeliverKoinScope().get(),
        startDestination: String = "sdkButtons",
    ) {
        // This runs on each composition, so NavigationHolder.navigateTo works only after this host
        // has composed at least once, because reading the lateinit field earlier throws.
        navigationHolder.navController = navController
        // startDestination must be one of the routes added by registerRoutes.
        NavHost(navController = navController, startDestination = startDestination, modifier = modifier) {
            registerRoutes(navController, this)
        }
    }

    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
    @Composable
    fun BasicTooltip(
        tooltip: String,
        content: @Composable (() -> Unit)
    ) {
        // show() is a suspend function, so it is launched in a scope tied to this composable,
        // which is cancelled when BasicTooltip leaves composition.
        val coroutineScope = rememberCoroutineScope()
        val positionProvider: PopupPositionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider()
        // Non-persistent means the tooltip dismisses itself after a short time instead of staying
        // until dismissed.
        val tooltipState = rememberBasicTooltipState(isPersistent = false)
        fun showTooltip() {
            coroutineScope.launch {
                tooltipState.show()
            }
        }
        BasicTooltipBox(
            state = tooltipState,
            tooltip = {
                DeliverBody(
                    text = tooltip
                )
            },
            positionProvider = positionProvider
        ) {
            // The Box is the tooltip's anchor, and any click inside it triggers showTooltip.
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
