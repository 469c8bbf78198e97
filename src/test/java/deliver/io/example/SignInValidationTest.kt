/*
 * Opens the signed-out authentication form and checks its two errors in order: an empty username
 * is reported first, and an incomplete security code is reported only once the username is filled.
 */
package deliver.io.example

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignInValidationTest {
    /**
     * An empty rule starts no activity of its own, so the node lookups find the host that
     * launchHost opens.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun formRefusesAnEmptyUsernameThenAShortCode() {
        launchHost()
        compose.tapFloatingButton()

        // The username is checked first: with it empty only its error shows.
        compose.signIn("", "123")
        // signIn typed the three digits into boxes 1 to 3, but only the username error shows.
        compose.onNodeWithText("Username or email is mandatory").assertExists()
        compose.onNodeWithText("Security code is mandatory").assertDoesNotExist()

        // Typing clears that error; a letter is refused by a code box, so three digits stay.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("alice@example.com")
        compose.onNodeWithText("Username or email is mandatory").assertDoesNotExist()
        // Index 4 is the fourth code box, the first one left empty after the digits went into
        // indices 1 to 3.
        fields[4].performTextInput("x")
        compose.onNodeWithText("Sign in").performScrollTo().performClick()
        // Three digits are too short, so the code error now shows.
        compose.onNodeWithText("Security code is mandatory").assertExists()
        compose.onNodeWithText("Username or email").assertExists()
    }
}
