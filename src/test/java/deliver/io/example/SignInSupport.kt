package deliver.io.example

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput

/** Taps the SDK's floating button (signed out, this opens the authentication page). */
fun ComposeTestRule.tapFloatingButton() {
    onNodeWithContentDescription("Floating open SDK button").performClick()
}

/** Types the username and the code's digits, one per box, then taps "Sign in". */
fun ComposeTestRule.signIn(username: String, code: String) {
    val fields = onAllNodes(hasSetTextAction())
    if (username.isNotEmpty()) fields[0].performTextInput(username)
    code.forEachIndexed { i, digit -> fields[i + 1].performTextInput("$digit") }
    onNodeWithText("Sign in").performScrollTo().performClick()
}

/** Whether a node with this text is on screen now (for waitUntil). */
fun ComposeTestRule.shows(text: String): Boolean = onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
