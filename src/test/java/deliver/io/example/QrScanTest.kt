/*
 * Opens the QR scanner from the host's floating panel. With no camera under Robolectric, the test
 * finds the scanner page's CameraPreviewController among the lifecycle observers of the current
 * back-stack entry and calls that controller's private callback with a scanned value. The scanner
 * is then expected to close and the value to show in the username field.
 */
package deliver.io.example

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.core.KoinSetup
import issue.reporting.ui.NavigationHolder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.CameraPreviewController

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrScanTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun qrIconOpensTheScannerAndAScanFillsTheUsername() {
        launchHost()
        compose.tapFloatingButton()
        compose.onNodeWithContentDescription("Floating take screenshot action button.").performClick()
        compose.onNodeWithText("Scan the QRcode").assertExists()

        // No camera runs here: hand a scanned value to the callback the sheet gave the camera's controller.
        val page = KoinSetup.koin.get<NavigationHolder>().navController.currentBackStackEntry!!.lifecycle
        // The controller becomes an observer only after the sheet composes, so the test waits up
        // to 5 s for it.
        compose.waitUntil(5_000) { observers(page).any { it is CameraPreviewController } }
        val controller = observers(page).filterIsInstance<CameraPreviewController>().single()
        @Suppress("UNCHECKED_CAST")
        val callback = CameraPreviewController::class.java.getDeclaredField("callback")
            .apply { isAccessible = true }.get(controller) as (String) -> Unit
        // runOnIdle runs the callback on the main thread once Compose is idle, so the assertions
        // below see the recomposed screen.
        compose.runOnIdle { callback("bob@example.com") }

        compose.onNodeWithText("Scan the QRcode").assertDoesNotExist()
        compose.onNodeWithText("bob@example.com").assertExists()
    }

    private fun observers(lifecycle: Any): List<Any?> {
        // Reads the lifecycle's private observerMap by reflection and takes each entry's key as
        // the observer. Iterating the map must yield Map.Entry values for the casts to hold.
        val map = lifecycle.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }.get(lifecycle)
        return (map as Iterable<*>).map { (it as Map.Entry<*, *>).key }
    }
}
