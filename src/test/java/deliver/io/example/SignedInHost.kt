package deliver.io.example

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.robolectric.RuntimeEnvironment

/**
 * Launches the example host signed in at the backend stand-in as alice: her saved credentials make the
 * authentication page, opened by the floating button, sign in by itself and return to the SDK buttons page,
 * which greets her.
 */
fun ComposeTestRule.launchSignedInHost(): ActivityScenario<ExampleActivity> {
    RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
        .putString("email", "alice@example.com").putString("authInfo", "123456").commit()
    val host = launchHost()
    onNodeWithContentDescription("Floating open SDK button").performClick()
    waitUntil(10_000) { onAllNodesWithText("Connected as alice@example.com").fetchSemanticsNodes().isNotEmpty() }
    return host
}
