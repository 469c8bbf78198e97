package deliver.io.example

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OverlaySmokeTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun tapOpensAuthentication() {
        launchHost()
        compose.onNodeWithContentDescription("Floating open SDK button").performClick()
        compose.onNodeWithText("Sign in").assertExists()
        compose.onNodeWithText("Username or email").assertExists()
    }
}
