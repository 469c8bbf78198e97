/*
 * Robolectric UI test checking that, when signed out, tapping the floating button opens the
 * sign-in form with its logo, both fields and the Sign in button. Native graphics mode renders
 * with real Android graphics.
 */
package deliver.io.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthenticationPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun floatingButtonSignedOutOpensTheSignInForm() {
        launchHost()
        compose.tapFloatingButton()
        // The logo: the one image without a description.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf(""))).assertIsDisplayed()
        compose.onNodeWithText("Username or email").assertIsDisplayed()
        compose.onNodeWithText("Security Code").assertIsDisplayed()
        // The button may sit below the visible area, so it is scrolled into view before the check.
        compose.onNodeWithText("Sign in").performScrollTo().assertIsDisplayed()
    }
}
