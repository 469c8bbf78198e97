package deliver.io.example

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ProfileTest : StandInHostTest() {
    @Test
    fun profileShowsUserAndLogoutSignsOut() {
        val host = compose.launchSignedInHost()
        compose.openProfile("Alice Martin")
        compose.onNodeWithText("alice@example.com").assertExists()
        // The stand-in's avatar.png is plain orange.
        assertEquals(0xFF9800, compose.avatarColour(host))

        compose.onNodeWithText("Logout").performClick()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        assertEquals("", prefs.getString("email", null))
        assertEquals("", prefs.getString("authInfo", null))
        compose.tapFloatingButton()
        compose.onNodeWithText("Sign in").assertExists()
    }
}

/** Opens the panel and taps its last button, Profile, then waits for the fetched user's name. */
fun ComposeTestRule.openProfile(name: String) {
    tapFloatingButton()
    // The panel's Profile icon shares its description with four other buttons; it comes last.
    onAllNodesWithContentDescription("Floating start recording action button.").onLast().performClick()
    waitUntil(10_000) { shows(name) }
}

/** The colour drawn in the profile's avatar, above the middle where the placeholder shows its word, as RGB. */
fun ComposeTestRule.avatarColour(host: ActivityScenario<ExampleActivity>): Int {
    val bounds = onNode(hasContentDescription("")).fetchSemanticsNode().boundsInRoot
    val point = Offset(bounds.center.x, bounds.top + bounds.height / 5)
    var colour = 0
    host.onActivity { activity ->
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val overlay = (0 until content.childCount).map { content.getChildAt(it) }.first { it is ComposeView }
        colour = overlay.drawToBitmap().getPixel(point.x.toInt(), point.y.toInt()) and 0xFFFFFF
    }
    return colour
}
