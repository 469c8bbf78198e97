/*
 * Checks that a 500 from issue creation leaves the declare-issue page in place with its input,
 * shows no success notice, sets no pending flag and stores no issue. A MockWebServer sits in front
 * of StubBackend: it counts and fails every issue/create call and relays all other requests, so
 * those calls get StubBackend's answers. The server's address goes into the deliver.localServer
 * system property before any test runs.
 */
package deliver.io.example

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.SdkInitializer
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The server answers 500 to issue/create; every other call goes on to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeclareIssueServerErrorTest {
    /**
     * The server and counter are shared across the class because setup runs once in a static
     * BeforeClass method. createCalls is atomic because the dispatcher runs on the server's
     * threads while the test reads the count.
     */
    companion object {
        private val server = MockWebServer()
        private val createCalls = AtomicInteger()

        @JvmStatic
        @BeforeClass
        fun failIssueCreation() {
            val backend = StubBackend.url
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse =
                    if (request.path!!.endsWith("/issue/create")) {
                        createCalls.incrementAndGet()
                        MockResponse().setResponseCode(500)
                    } else forward(backend, request)
            }
            server.start()
            // trimEnd drops the slash that url("/") ends with, so request paths can be appended to
            // the base without doubling it.
            System.setProperty("deliver.localServer", server.url("/").toString().trimEnd('/'))
        }

        private fun forward(backend: String, recorded: RecordedRequest): MockResponse {
            // An empty body becomes null, so bodiless methods such as GET are rebuilt without a
            // body, which OkHttp requires. The original Content-Type is kept when present.
            val body = recorded.body.readByteArray().takeIf { it.isNotEmpty() }
                ?.toRequestBody(recorded.getHeader("Content-Type")?.toMediaType())
            val request = Request.Builder().url(backend + recorded.path).method(recorded.method!!, body)
            recorded.getHeader("Authorization")?.let { request.header("Authorization", it) }
            // Only the status, Content-Type and body are copied back, and JSON is assumed when the
            // backend sends no Content-Type. use closes the response.
            OkHttpClient().newCall(request.build()).execute().use { answer ->
                return MockResponse().setResponseCode(answer.code)
                    .setHeader("Content-Type", answer.header("Content-Type") ?: "application/json")
                    .setBody(Buffer().write(answer.body!!.bytes()))
            }
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun serverErrorShowsNoSuccessAndKeepsThePage() {
        compose.launchSignedInHost()
        compose.openDeclareIssue(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        compose.fillIssue("Crash on save", "The app closes when saving")
        compose.onNodeWithText("Submit").performScrollTo().performClick()

        compose.waitUntil(10_000) { createCalls.get() == 1 }
        // Nothing shows a failure: let the answer come back and reach the page.
        repeat(20) { Thread.sleep(100); compose.waitForIdle() }
        compose.onNodeWithText("Declare an issue").assertExists()
        compose.onNodeWithText("Crash on save").assertExists()
        compose.onNodeWithText("Issue correctly created !").assertDoesNotExist()
        assertFalse(SdkInitializer.issueCreatedPending)
        assertEquals(0, StubBackend.stored().getJSONArray("issues").length())
    }
}
