/*
 * Drives the signed-in host through the recording flow up to the system capture question and
 * answers it with a refusal. It then checks that the SDK is back on its floating button with no
 * recording state, no videos folder and the capture service stopped. The lifecycle is stepped to
 * STARTED before the answer and to RESUMED after it, so the result arrives as the host comes back
 * from the consent screen.
 */
package deliver.io.example

import android.app.Activity
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import app.BaseCaptureService
import app.SdkInitializer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A refused screen capture records nothing and leaves the SDK's buttons. */
class ScreenRecordingRefusedTest : StandInHostTest() {
    @Test
    fun refusedCaptureRecordsNothing() {
        val app = RuntimeEnvironment.getApplication()
        val host = compose.launchSignedInHost()
        compose.onNodeWithContentDescription("Floating open SDK button").performClick()
        // Index 0 is taken from the nodes that share the recording description, and the first of
        // these is the Record screen button.
        compose.onAllNodesWithContentDescription("Floating start recording action button.")[0].performClick()
        host.moveToState(Lifecycle.State.STARTED)
        host.onActivity {
            val consent = shadowOf(it).nextStartedActivityForResult.intent
            // RESULT_CANCELED with no data intent stands for the user refusing the capture.
            shadowOf(it).receiveResult(consent, Activity.RESULT_CANCELED, null)
        }
        host.moveToState(Lifecycle.State.RESUMED)

        compose.onNodeWithContentDescription("Floating open SDK button").assertExists()
        compose.onNodeWithContentDescription("Floating stop recording action button.").assertDoesNotExist()
        assertFalse(SdkInitializer.isRecording)
        assertNull(SdkInitializer.recorder)
        assertNull(SdkInitializer.outputFile)
        // No output file was ever chosen, so even the parent directory must not have been made.
        assertFalse(File(app.filesDir, "videos").exists())
        // The capture service, started before the question, is not left running.
        assertEquals(BaseCaptureService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }
}
