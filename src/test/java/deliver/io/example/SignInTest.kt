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
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment

class SignInTest : StandInHostTest() {
    @Test
    fun wrongCodeIsRefusedThenTheRightOneSignsIn() {
        val okHttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val logged = CopyOnWriteArrayList<String>()
        okHttpLog.addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        })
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
        // The example host is not debuggable: no request body, with its security code, reaches the log.
        assertEquals(listOf<String>(), logged.filter { "123456" in it })

        // Signed in, the floating button opens the panel instead of the form.
        compose.tapFloatingButton()
        compose.onNodeWithContentDescription("Floating take screenshot action button.").assertExists()
        compose.onNodeWithText("Sign in").assertDoesNotExist()
    }
}
