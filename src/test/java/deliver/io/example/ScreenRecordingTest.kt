/*
 * Walks the granted recording path. Opening the panel and tapping record starts the capture
 * service and asks for consent, which is answered with a fake projection token. The test then
 * checks the recording state and output file, taps stop, and checks the move to the declare-issue
 * page. SdkInitializer's isRecording, recorder and outputFile are the shared state read between
 * the steps. The service is built from the stop request only at the end, because that request is
 * sent only by the stop click.
 */
package deliver.io.example

import android.app.Activity
import android.content.Intent
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import app.BaseCaptureService
import app.SdkInitializer
import app.core.KoinSetup
import issue.reporting.ui.NavigationHolder
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder

/** Record screen, capture granted, records into files/videos until stop, then opens the declare-issue page with the video. */
class ScreenRecordingTest : StandInHostTest() {
    /** What the system's consent screen returns when the user agrees: a projection token (here one that logs its calls). */
    private fun grantedCapture(projectionCalls: MutableList<String>): Intent {
        // A dynamic proxy plays the system projection interface, and every call is logged by
        // method name so the test can later see that stop reached it.
        val projection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, _ ->
            projectionCalls += method.name
            // Values are picked by return type so boolean and int methods never get null unboxed
            // into a primitive, which would throw; other methods get null.
            when (method.returnType) { java.lang.Boolean.TYPE -> true; Integer.TYPE -> 0; else -> null }
        } as IMediaProjection
        // Returning the proxy from queryLocalInterface makes code that turns this binder into an
        // IMediaProjection get the proxy directly rather than a remote stub.
        val token = object : Binder() { override fun queryLocalInterface(descriptor: String) = projection }
        return Intent().putExtras(Bundle().apply { putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token) })
    }

    @Test
    fun recordingGoesToTheDeclareIssuePage() {
        val app = RuntimeEnvironment.getApplication()
        val host = compose.launchSignedInHost()
        compose.onNodeWithContentDescription("Floating open SDK button").performClick()
        compose.onAllNodesWithContentDescription("Floating start recording action button.")[0].performClick()
        // Starting the service happens at the record tap, before consent is asked.
        assertEquals(BaseCaptureService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val projectionCalls = mutableListOf<String>()
        // The consent screen pauses the host, which gets the answer as it resumes.
        host.moveToState(Lifecycle.State.STARTED)
        host.onActivity {
            val consent = shadowOf(it).nextStartedActivityForResult.intent
            shadowOf(it).receiveResult(consent, Activity.RESULT_OK, grantedCapture(projectionCalls))
        }
        host.moveToState(Lifecycle.State.RESUMED)
        val stop = compose.onNodeWithContentDescription("Floating stop recording action button.")
        stop.assertExists()
        assertTrue(SdkInitializer.isRecording)
        val video = SdkInitializer.outputFile!!
        assertEquals(File(app.filesDir, "videos"), video.parentFile)
        // The name must be VIDEO_, eight digits, an underscore, six digits, an underscore, any run
        // of digits and .mp4; the file name is the failure message.
        assertTrue(video.name, video.exists() && video.name.matches(Regex("VIDEO_\\d{8}_\\d{6}_\\d*\\.mp4")))
        val recorder = shadowOf(SdkInitializer.recorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        // The recorder writes to the same absolute path the SDK reports as its output file.
        assertEquals(video.absolutePath, recorder.outputPath)

        stop.performClick()
        val stopRequest = shadowOf(app).nextStartedService
        assertEquals("STOP", stopRequest.getStringExtra("ACTION"))
        // The shadow taken before stop is of the same recorder, which stop has now released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
        assertTrue(projectionCalls.toString(), "stop" in projectionCalls)
        compose.onNodeWithText("Play recording").assertExists()
        // The route is read from the NavigationHolder in the SDK's Koin graph, the same one its
        // screens navigate with.
        assertEquals("declareIssue", KoinSetup.koin.get<NavigationHolder>().navController.currentDestination?.route)
        // Stopping keeps the output file, so the declare-issue page can offer the video.
        assertEquals(video, SdkInitializer.outputFile)

        // The service, given the stop request, leaves the foreground and stops itself.
        val service = Robolectric.buildService(BaseCaptureService::class.java, stopRequest).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf && shadowOf(service).isForegroundStopped)
    }
}
