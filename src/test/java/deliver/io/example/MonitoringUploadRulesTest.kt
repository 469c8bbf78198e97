/*
 * Drives the live configuration and the upload loop with a MockWebServer whose iam and upload
 * answers the tests change at run time. The server serves app-9 and build-9 for demo-api-key and
 * answers the iam poll with iamCode and iamAnswer. It records every log or request upload with its
 * entry count and the answer it got. One test switches logging on and off through the iam answer.
 * The other fills the buffers while logging is off, then checks that entries leave them only when
 * a 201 answer counts them, in chunks of at most 100.
 */
package deliver.io.example

import app.crash.LogWriter
import app.crash.RequestWriter
import deliver.io.sdk.monitoring.DeliverHTTPInterceptor
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** Live configuration and upload rules, against a MockWebServer whose answers each test sets. */
@RunWith(RobolectricTestRunner::class)
class MonitoringUploadRulesTest {

    /** One upload the server answered: kind (logs/requests), entries posted, answer given. */
    data class Upload(val kind: String, val size: Int, val answer: String)

    companion object {
        val server = MockWebServer()
        /**
         * Volatile because the test thread writes these fields and the dispatcher thread reads
         * them.
         */
        @Volatile var iamAnswer = """{"deviceId":"d-1","active":false}"""
        @Volatile var iamCode = 200
        @Volatile var uploadCode = 201
        /**
         * The count is sent as a JSON string, for example {"count":"100"}.
         */
        @Volatile var uploadCount = "0"
        val uploads = CopyOnWriteArrayList<Upload>()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.path!!
                    return when {
                        path.endsWith("validateSDKByApiKey/demo-api-key") -> MockResponse().setBody(
                            """{"id":"app-9","name":"A","bundleId":"b","icon":null,"platform":"android",
                               "createdAt":"2024-01-15T10:00:00.000Z","updatedAt":"2024-01-15T10:00:00.000Z"}"""
                        )
                        path.endsWith("build/findOne") -> MockResponse().setBody(
                            """{"id":"build-9","createdAt":"2024-01-15T10:00:00.000Z","updatedAt":"2024-01-15T10:00:00.000Z",
                               "version":"1","buildNumber":"1","customerIssue":"","commitHash":"c","commitMessage":"m",
                               "branch":"main","pipelineId":"p","binary":null,"committerId":null,
                               "committerEmail":"e","status":"OK"}"""
                        )
                        path.endsWith("/live/build-9/iam") -> MockResponse().setResponseCode(iamCode).setBody(iamAnswer)
                        path.contains("/live/logs/build-9/") || path.contains("/live/requests/build-9/") -> {
                            // Recorded as code/count, for example 201/100, so uploads made before
                            // and after a change of answer can be told apart.
                            val answer = "$uploadCode/$uploadCount"
                            val kind = if (path.contains("/logs/")) "logs" else "requests"
                            // size is the number of entries in the posted JSON array.
                            uploads.add(Upload(kind, JSONArray(request.body.readUtf8()).length(), answer))
                            MockResponse().setResponseCode(uploadCode).setBody("""{"count":"$uploadCount"}""")
                        }
                        else -> MockResponse().setResponseCode(404)
                    }
                }
            }
            server.start()
            System.setProperty("deliver.localServer", server.url("/").toString().trimEnd('/'))
        }
    }

    private fun iam(code: Int, active: Boolean) {
        iamCode = code
        iamAnswer = """{"deviceId":"d-1","active":$active}"""
    }

    @Test
    fun liveConfigurationSwitchesLoggingOnAndOff() {
        pollUntil("build id") { DeliverMonitoringSDK.isBuildReady() }
        iam(200, true)
        pollUntil("logging on") { DeliverMonitoringSDK.device.logIsActive }
        iam(200, false)
        pollUntil("logging off after active=false") { !DeliverMonitoringSDK.device.logIsActive }
        iam(200, true)
        pollUntil("logging on") { DeliverMonitoringSDK.device.logIsActive }
        // A 500 from the poll is expected to turn logging off, as active=false does.
        iam(500, true)
        pollUntil("logging off after an error") { !DeliverMonitoringSDK.device.logIsActive }
    }

    /** Waits for two uploads of [kind] with the current answer: the first one's result was then handled. */
    private fun waitForTwoUploads(kind: String) {
        // The answer is read once, before waiting, so only uploads answered after the current
        // setting count.
        val answer = "$uploadCode/$uploadCount"
        pollUntil("$kind uploads answered $answer") { uploads.count { it.kind == kind && it.answer == answer } >= 2 }
    }

    @Test
    fun entriesLeaveTheBufferOnlyWhenTheServerCountsThem() {
        pollUntil("build id") { DeliverMonitoringSDK.isBuildReady() }
        iam(200, false)
        pollUntil("logging off") { !DeliverMonitoringSDK.device.logIsActive }
        // With logging off, these 250 lines and the one request below must stay buffered.
        repeat(250) { Timber.i("line $it") }
        OkHttpClient.Builder().addInterceptor(DeliverHTTPInterceptor()).build()
            .newCall(Request.Builder().url(server.url("/host/ping")).build()).execute().close()
        // A 2.5 s window in which no upload may happen.
        Thread.sleep(2500)
        assertTrue("nothing is sent while logging is off", uploads.isEmpty())
        assertEquals(250, LogWriter.logBuffer.size)
        assertEquals(1, RequestWriter.requestBuffer.size)

        iam(200, true)
        // Neither 201 with count 0 nor 200 with count 250 may remove anything: 250 logs and 1
        // request stay buffered after each.
        for ((code, count) in listOf(201 to "0", 200 to "250")) {
            uploadCode = code
            uploadCount = count
            waitForTwoUploads("logs")
            waitForTwoUploads("requests")
            assertEquals("answer $code/$count", 250, LogWriter.logBuffer.size)
            assertEquals("answer $code/$count", 1, RequestWriter.requestBuffer.size)
        }

        // With 201 and count 100, each answer removes up to 100 entries, so the logs go 250 → 150
        // → 50 → 0 in chunks of 100, 100 and 50.
        uploadCode = 201
        uploadCount = "100"
        pollUntil("buffers emptied") { LogWriter.logBuffer.isEmpty() && RequestWriter.requestBuffer.isEmpty() }
        val logChunks = uploads.filter { it.kind == "logs" }.map { it.size }
        // The chunk list is used as the failure message.
        assertTrue(logChunks.toString(), logChunks.all { it <= 100 })
        assertEquals(listOf(100, 100, 50), logChunks.take(3))
    }
}
