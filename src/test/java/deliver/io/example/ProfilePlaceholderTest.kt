package deliver.io.example

import org.junit.Assert.assertEquals
import org.junit.Test

class ProfilePlaceholderTest : StandInHostTest() {
    @Test
    fun userWithoutAvatarShowsThePlaceholder() {
        val host = launchHost()
        compose.tapFloatingButton()
        compose.signIn("bob@example.com", "654321")
        compose.waitUntil(10_000) { compose.shows("Connected as bob@example.com") }
        compose.openProfile("Bob Durand")
        // The SDK's drawable avatar.png is purple around the word it shows.
        assertEquals(0x8E24AA, compose.avatarColour(host))
    }
}
