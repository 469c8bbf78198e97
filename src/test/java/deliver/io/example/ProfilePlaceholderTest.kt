package deliver.io.example

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfilePlaceholderTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            StubBackend.url
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun userWithoutAvatarShowsThePlaceholder() {
        val host = launchHost()
        compose.tapFloatingButton()
        compose.signIn("bob@example.com", "654321")
        compose.waitUntil(10_000) { compose.shows("Connected as bob@example.com") }
        compose.openProfile("Bob Durand")
        // The SDK's drawable avatar.png is purple at its centre.
        assertEquals(0x8E24AA, compose.avatarColour(host))
    }
}
