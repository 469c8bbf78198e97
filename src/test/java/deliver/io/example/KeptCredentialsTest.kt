/*
 * Checks that an email and auth info already kept in the "MyPrefs" preferences sign the SDK in
 * when the host starts, without the form. A second tap on the floating button is then expected to
 * open the signed-in panel.
 */
package deliver.io.example

import android.content.Context
import androidx.compose.ui.test.onNodeWithContentDescription
import app.SdkInitializer
import network.AuthInterceptor
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class KeptCredentialsTest : StandInHostTest() {
    @Test
    fun keptCredentialsSignInWithoutTheForm() {
        // What an earlier run of the app kept.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
            .putString("email", "bob@example.com").putString("authInfo", "654321").commit()
        // The preferences are written with commit, which is synchronous, so they are stored before
        // the host and the SDK start.
        launchHost()

        compose.tapFloatingButton()
        compose.waitUntil(10_000) { compose.shows("Connected as bob@example.com") }
        assertTrue(SdkInitializer.isAuthenticated)
        assertNotNull(AuthInterceptor.authToken)

        compose.tapFloatingButton()
        compose.onNodeWithContentDescription("Floating take screenshot action button.").assertExists()
    }
}
