package deliver.io.example

import android.content.Context
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import app.SdkInitializer
import app.core.KoinSetup
import app.repository.AuthenticationRepository
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import network.AuthInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class SignInTest : StandInHostTest() {
    @Test
    fun wrongCodeIsRefusedThenTheRightOneSignsIn() {
        launchHost()
        compose.tapFloatingButton()

        compose.signIn("alice@example.com", "111111")
        compose.waitUntil(10_000) { compose.shows("Authentication Failed") }
        assertNull(AuthInterceptor.authToken)
        assertFalse(SdkInitializer.isAuthenticated)

        // The form can be filled again after the refusal.
        compose.signIn("alice@example.com", "123456")
        compose.waitUntil(10_000) { compose.shows("Connected as alice@example.com") }
        assertTrue(SdkInitializer.isAuthenticated)

        // Later calls carry the token: the SDK's own user lookup now answers alice.
        assertTrue(AuthInterceptor.authToken!!.isNotEmpty())
        val user = runBlocking { KoinSetup.koin.get<AuthenticationRepository>().fetchUser().single() }
        assertEquals("alice@example.com", user!!.email)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        assertEquals("alice@example.com", prefs.getString("email", null))
        assertEquals("123456", prefs.getString("authInfo", null))

        // Signed in, the floating button opens the panel instead of the form.
        compose.tapFloatingButton()
        compose.onNodeWithContentDescription("Floating take screenshot action button.").assertExists()
        compose.onNodeWithText("Sign in").assertDoesNotExist()
    }
}
