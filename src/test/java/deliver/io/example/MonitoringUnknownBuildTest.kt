/*
 * Runs the SDK against a MockWebServer that knows only known-key and no build, and checks that
 * monitoring then stays idle. The dispatcher records every path. It fails any request whose path
 * or body holds fail500 or nolink, answers image paths with plain text, and answers everything
 * else it does not know with 404. The tests check that no build is set and no live poll starts,
 * that non-image bytes give null icons and avatars, that an early crash reaches only the host's
 * previous handler, and that HTTP errors and dropped connections come back as null or false from
 * the repositories and the upload collectors.
 */
package deliver.io.example

import app.core.KoinSetup
import app.flow.DebugRemoteSource
import app.flow.UploadLogsCollector
import app.flow.UploadRequestsCollector
import app.install.AppRepositories
import app.repository.AuthenticationRepository
import app.repository.BuildRepository
import deliver.io.core.data.api.models.CompanyModel
import deliver.io.core.data.api.models.toDomain
import app.repository.LiveRepository
import deliver.io.core.domain.models.Crash
import deliver.io.core.domain.models.Iam
import deliver.io.core.domain.models.LogEntry
import deliver.io.core.domain.models.Request
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A server that does not know the example app's key (demo-api-key), fails on demand (fail500, nolink) and serves text as images. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MonitoringUnknownBuildTest {

    companion object {
        /**
         * The dispatcher thread writes to this list and the test thread reads it.
         */
        val paths = CopyOnWriteArrayList<String>()
        val previousHandlerGot = CopyOnWriteArrayList<Throwable>()

        /** What the SDK asked for, leaving out the error-path test's own calls. */
        fun sdkPaths() = paths.filter { "fail500" !in it && "nolink" !in it }

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Set up in @BeforeClass, ahead of the application Robolectric creates for each test,
            // so ExampleApp's init uses this server.
            val server = MockWebServer()
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.path!!
                    paths.add(path)
                    // Matching on path plus body lets a failure marker trigger whether it is sent
                    // as a path segment or inside a posted body.
                    val text = path + request.body.readUtf8()
                    return when {
                        "fail500" in text -> MockResponse().setResponseCode(500)
                        "nolink" in text -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        "/api/img/" in path -> MockResponse().setBody("plain text")
                        path.endsWith("auth/me") -> MockResponse().setBody(
                            """{"firstname":"A","lastname":"B","email":"a@example.com","avatar":"note.txt"}""")
                        path.endsWith("validateSDKByApiKey/known-key") -> MockResponse().setBody(
                            """{"id":"app-9","name":"A","bundleId":"b","icon":"note.txt","platform":"android",
                               "createdAt":"2024-01-15T10:00:00.000Z","updatedAt":"2024-01-15T10:00:00.000Z"}"""
                        )
                        else -> MockResponse().setResponseCode(404)
                    }
                }
            }
            server.start()
            // trimEnd removes the trailing slash, so paths can be appended to the base URL.
            System.setProperty("deliver.localServer", server.url("/").toString().trimEnd('/'))
            Thread.setDefaultUncaughtExceptionHandler { _, e -> previousHandlerGot.add(e) }
        }
    }

    @Test
    fun unknownKeyOrBuildNumberLeavesTheBuildUnsetAndStartsNoPolling() {
        pollUntil("lookup of the example app's key") { paths.any { it.endsWith("validateSDKByApiKey/demo-api-key") } }
        // A known key with an unknown build number gives no build either.
        assertNull(runBlocking { KoinSetup.koin.get<AppRepositories>().getInstalledBuild("known-key", "42").single() })
        // Shows that the lookup really reached the build query.
        assertTrue(paths.any { it.endsWith("build/findOne") })
        // Gives the SDK 2.5 s in which it could start polling, before checking that it did not.
        Thread.sleep(2500)
        assertFalse(DeliverMonitoringSDK.isBuildReady())
        // The recorded paths are used as the failure message.
        assertFalse(paths.toString(), sdkPaths().any { it.endsWith("/iam") })
    }

    @Test
    fun imagesThatAreNotImagesGiveNoIconOrAvatar() = runBlocking {
        // Each icon or avatar named note.txt comes back as plain text, so each is expected to be
        // null.
        assertNull(KoinSetup.koin.get<AppRepositories>().appRepository.getApp("known-key").single()!!.icon)
        assertNull(KoinSetup.koin.get<AuthenticationRepository>().fetchUser().single()!!.avatar)
        assertNull(CompanyModel("company-9", "C", "note.txt").toDomain().icon)
    }

    @Test
    fun crashBeforeTheBuildIsKnownOnlyReachesThePreviousHandler() {
        val boom = IllegalStateException("early")
        // The host's handler is installed before the app starts, as in MonitoringJobsTest.
        Thread { throw boom }.apply { start(); join() }
        pollUntil("previous handler") { previousHandlerGot.isNotEmpty() }
        assertSame(boom, previousHandlerGot.single())
        // No build is known, so no crash upload is expected.
        assertFalse(sdkPaths().any { it.endsWith("/crash") })
    }

    @Test
    fun httpErrorAndNoConnectionGiveNullOrFalse() = runBlocking {
        val builds = KoinSetup.koin.get<BuildRepository>()
        val live = KoinSetup.koin.get<LiveRepository>()
        val log = LogEntry("2024-01-01T00:00:00Z", "INFO", "F.kt", "f", 1, "main", "m")
        val request = Request(url = "u", method = "GET", code = 200, duration = 1f, requestSize = 0f, responseSize = 0f,
            requestHeaders = listOf(), responseHeaders = listOf(), requestQuery = listOf(), requestBody = "", responseBody = "")
        // fail500 answers 500 and nolink drops the connection after the request, and each call
        // must handle both.
        for (failure in listOf("fail500", "nolink")) {
            assertNull(failure, KoinSetup.koin.get<AppRepositories>().appRepository.getApp(failure).single())
            assertNull(failure, builds.getBuild("app-9", failure).single())
            assertNull(failure, builds.createCrashForBuild(failure, Crash(file = "F.kt", function = "f", line = 1,
                exception = "e", stacktrace = listOf())).single())
            // The marker is passed as the build id, so it appears in the poll's path.
            assertNull(failure, live.getLogConfiguration(failure, Iam(DeliverMonitoringSDK.device, "s")).single())
            // The collectors are called directly on a flow collector, and each is expected to emit
            // exactly one false.
            assertEquals(failure, false, flow { UploadLogsCollector(live as DebugRemoteSource, failure, "d", arrayOf(log))(this) }.single())
            assertEquals(failure, false,
                flow { UploadRequestsCollector(live as DebugRemoteSource, failure, "d", arrayOf(request))(this) }.single())
        }
    }
}
