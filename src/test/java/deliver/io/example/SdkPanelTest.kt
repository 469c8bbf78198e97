/*
 * Checks the signed-in panel: one tap on the floating button shows one screenshot button and five
 * buttons that share the recording description, and a second tap hides all of them. With the panel
 * open again, the buttons at indices 1 to 3 each show a short-lived "Coming soon !" notice.
 */
package deliver.io.example

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test

/** Signed in, the floating button toggles the six panel buttons; the unfinished ones answer "Coming soon !". */
class SdkPanelTest : StandInHostTest() {
    /**
     * Returns a count instead of asserting, so it can be a waitUntil condition that turns true
     * once a text has gone.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun floatingButtonTogglesThePanel() {
        compose.launchSignedInHost()
        // Waits for the greeting to go, so it is not on screen during the later checks.
        compose.waitUntil(10_000) { shown("Connected as alice@example.com") == 0 }

        val floating = compose.onNodeWithContentDescription("Floating open SDK button")
        val screenshot = compose.onAllNodesWithContentDescription("Floating take screenshot action button.")
        // Record screen, Network traffic, Device log, Previous issue and Profile share one description.
        val others = compose.onAllNodesWithContentDescription("Floating start recording action button.")
        floating.performClick()
        screenshot.assertCountEquals(1)
        others.assertCountEquals(5)
        floating.performClick()
        screenshot.assertCountEquals(0)
        others.assertCountEquals(0)

        floating.performClick()
        for (unfinished in 1..3) {
            others[unfinished].performClick()
            compose.onNodeWithText("Coming soon !").assertExists()
            // Each notice must be gone before the next tap, or the next assertExists could pass on
            // the old notice.
            compose.waitUntil(10_000) { shown("Coming soon !") == 0 }
        }
        // The greeting does not come back while the panel is used.
        compose.onNodeWithText("Connected as alice@example.com").assertDoesNotExist()
    }
}
