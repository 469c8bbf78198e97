package deliver.io.example

import app.crash.LogWriter
import deliver.io.sdk.monitoring.DeliverHTTPInterceptor
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** Waits until [done] holds, failing after [millis]. */
fun pollUntil(what: String, millis: Long = 15_000, done: () -> Boolean) {
    // The deadline is computed once. done is checked first, so a condition that already holds
    // returns without sleeping.
    val end = System.currentTimeMillis() + millis
    while (!done()) {
        // Throws only after the deadline has passed and done was still false on the last check.
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        // Checks every 50 ms, which is about 300 checks with the 15 000 ms default.
        Thread.sleep(50)
    }
}

/**
 * An empty array gives an empty list, and any element that is not an object makes getJSONObject
 * throw.
 */
private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

/** The five monitoring jobs as ExampleApp's DeliverAllSDK.init starts them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MonitoringJobsTest {

    companion object {
        /**
         * The crashing threads add to this list while the test thread reads it, so it is a
         * thread-safe list.
         */
        val previousHandlerGot = CopyOnWriteArrayList<Throwable>()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Read only for its side effect, as in StandInHostTest, before the app and any test
            // start.
            StubBackend.url
            // The host's own handler, installed before the SDK starts.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> previousHandlerGot.add(e) }
        }
    }

    /**
     * Takes the array under kind (iams, logs, requests or crashes) from what the backend stored.
     * getJSONArray throws if that key is absent.
     */
    private fun stored(kind: String) = StubBackend.stored().getJSONArray(kind).objects()

    private fun waitForLiveLogging() {
        // Uploads need both a known build and logging switched on by the live poll, so the upload
        // tests wait for both.
        pollUntil("live logging") { DeliverMonitoringSDK.isBuildReady() && DeliverMonitoringSDK.device.logIsActive }
    }

    @Test
    fun lookupKeepsTheInstalledBuildId() {
        pollUntil("build id") { DeliverMonitoringSDK.isBuildReady() }
        assertEquals("build-1", DeliverMonitoringSDK.buildId)
    }

    @Test
    fun livePollPostsDeviceAndSessionAndTurnsLoggingOn() {
        waitForLiveLogging()
        // first throws if no stored iam carries this run's session id.
        val iam = stored("iams").first { it.getString("sessionId") == DeliverMonitoringSDK.sessionId }
        assertEquals("build-1", iam.getString("buildId"))
        assertEquals("robolectric", iam.getJSONObject("device").getString("name"))
    }

    @Test
    fun timberLinesReachTheServer() {
        waitForLiveLogging()
        val thread = Thread.currentThread().name
        // This statement's line plus one is the line of Timber.i. The four calls sit on
        // consecutive lines, so entry i is expected at line + i; for example, the warn line is at
        // line + 2.
        val line = Throwable().stackTrace[0].lineNumber + 1
        Timber.i("info line")
        Timber.d("debug line")
        Timber.w("warn line")
        Timber.tag("Tagged").e("error line") // an explicit tag skips Timber's createStackElementTag
        // Timber.w is expected to be stored with severity FAULT, not WARN.
        val levels = mapOf("info line" to "INFO", "debug line" to "DEBUG", "warn line" to "FAULT", "error line" to "ERROR")
        // A lambda, so each call reads the backend again. Filtering by message drops any other
        // stored log lines.
        val logs = { stored("logs").filter { it.getString("message") in levels } }
        pollUntil("logs stored") { logs().size >= 4 }
        // mapOf keeps insertion order, so the lines must arrive in the order they were logged.
        assertEquals(levels.keys.toList(), logs().map { it.getString("message") })
        logs().forEachIndexed { i, log ->
            assertEquals(levels[log.getString("message")], log.getString("severity"))
            assertEquals("MonitoringJobsTest.kt", log.getString("file"))
            assertEquals("timberLinesReachTheServer", log.getString("function"))
            assertEquals(line + i, log.getInt("line"))
            assertEquals(thread, log.getString("thread"))
            assertEquals("build-1", log.getString("buildId"))
        }
        // Once the lines are uploaded, the SDK's log buffer is expected to drain.
        pollUntil("log buffer emptied") { LogWriter.logBuffer.isEmpty() }
    }

    @Test
    fun hostRequestIsRecordedAndUploaded() {
        waitForLiveLogging()
        // A 2013-character body, sent in chunks of 100 bytes, so a chunked response is recorded
        // and sized.
        val received = """{"answer":"${"x".repeat(2000)}"}"""
        val host = MockWebServer()
        // The 200 ms header delay gives the recorded duration a known lower bound.
        host.enqueue(MockResponse().setChunkedBody(received, 100).setHeader("Set-Cookie", "sid=secret-cookie")
            .setHeadersDelay(200, TimeUnit.MILLISECONDS))
        val client = OkHttpClient.Builder().addInterceptor(DeliverHTTPInterceptor()).build()
        val sent = """{"appId":"app-1"}"""
        val start = System.currentTimeMillis()
        val response = client.newCall(
            Request.Builder().url(host.url("/items?q=1&r=two"))
                .header("Authorization", "Bearer secret-token").header("Cookie", "sid=secret-cookie")
                .post(sent.toRequestBody()).build()
        ).execute()
        val elapsed = System.currentTimeMillis() - start
        // The body must still be readable by the host after the interceptor has recorded it.
        assertEquals(received, response.body!!.string()) // the host still reads the body
        host.shutdown()

        pollUntil("request stored") { stored("requests").any { it.getString("url").endsWith("/items?q=1&r=two") } }
        val req = stored("requests").first { it.getString("url").endsWith("/items?q=1&r=two") }
        assertEquals("POST", req.getString("method"))
        assertEquals(200, req.getInt("code"))
        // The duration in ms must lie between the 200 ms delay and the wall time the call took.
        assertTrue(req.getDouble("duration").toString(), req.getDouble("duration") in 200.0..elapsed.toDouble())
        // Sizes are in kilobytes: the 17-character body gives 17 / 1024 ≈ 0.0166.
        assertEquals(sent.length / 1024.0, req.getDouble("requestSize"), 1e-6)
        assertEquals(received.length / 1024.0, req.getDouble("responseSize"), 1e-6)
        val headers = req.getJSONArray("requestHeaders").toString() + req.getJSONArray("responseHeaders")
        // The values of Authorization, Cookie and Set-Cookie are expected to be masked as ██, and
        // no header may carry the word secret.
        assertTrue(headers, headers.contains("Authorization: ██") && headers.contains("Cookie: ██"))
        assertTrue(headers, headers.contains("Set-Cookie: ██") && headers.contains("Transfer-encoding: chunked"))
        assertFalse(headers, headers.contains("secret"))
        // The query is expected as name=value pairs in their URL order.
        assertEquals(listOf("q=1", "r=two"), List(2) { req.getJSONArray("requestQuery").getString(it) })
        assertEquals(sent, req.getString("requestBody"))
        assertEquals(received, req.getString("responseBody"))
        assertEquals("build-1", req.getString("buildId"))
    }

    @Test
    fun uncaughtExceptionIsReportedThenPassedOn() {
        pollUntil("build id") { DeliverMonitoringSDK.isBuildReady() }
        // An exception's top frame is where it is constructed, one line down, so that is the line
        // the crash must name.
        val line = Throwable().stackTrace[0].lineNumber + 1
        val boom = IllegalStateException("boom")
        // join returns after the thread has finished, which is after its uncaught exception has
        // gone through the default handler.
        Thread { throw boom }.apply { start(); join() }

        pollUntil("previous handler") { previousHandlerGot.isNotEmpty() }
        assertSame(boom, previousHandlerGot.single())
        val crash = stored("crashes").single()
        assertEquals("build-1", crash.getString("buildId"))
        assertEquals("MonitoringJobsTest.kt", crash.getString("file"))
        assertEquals("uncaughtExceptionIsReportedThenPassedOn", crash.getString("function"))
        assertEquals(line, crash.getInt("line"))
        assertEquals("boom", crash.getString("exception"))
        assertEquals(boom.stackTrace.map { it.toString() }, List(crash.getJSONArray("stacktrace").length()) {
            crash.getJSONArray("stacktrace").getString(it)
        })
        // Logs and requests go up under the session id; the crash names the same device.
        assertEquals(DeliverMonitoringSDK.sessionId, crash.getString("deviceId"))

        // A top frame without a file name, as a native method has, is reported and passed on too.
        val native = IllegalStateException("native")
        // -2 is the line number Java gives native methods. The null file name is expected to be
        // reported as an empty string.
        native.stackTrace = arrayOf(StackTraceElement("Native", "run", null, -2)) + native.stackTrace
        Thread { throw native }.apply { start(); join() }
        pollUntil("previous handler") { previousHandlerGot.size == 2 }
        assertSame(native, previousHandlerGot[1])
        // Picked by message because the first crash is still stored.
        val nativeCrash = stored("crashes").single { it.getString("exception") == "native" }
        assertEquals("", nativeCrash.getString("file"))
        assertEquals("run", nativeCrash.getString("function"))
    }
}
