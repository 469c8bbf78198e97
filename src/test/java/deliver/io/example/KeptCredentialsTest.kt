package deliver.io.example

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import app.SdkInitializer
import network.AuthInterceptor
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeptCredentialsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StubBackend.url
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun keptCredentialsSignInWithoutTheForm() {
        // What an earlier run of the app kept.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
            .putString("email", "bob@example.com").putString("authInfo", "654321").commit()
        launchHost()

        compose.tapFloatingButton()
        compose.waitUntil(10_000) { compose.shows("Connected as bob@example.com") }
        assertTrue(SdkInitializer.isAuthenticated)
        assertNotNull(AuthInterceptor.authToken)

        compose.tapFloatingButton()
        compose.onNodeWithContentDescription("Floating take screenshot action button.").assertExists()
    }
}
