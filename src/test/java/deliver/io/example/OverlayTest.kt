package deliver.io.example

import android.Manifest
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverlayTest {

    @Test
    fun overlayFollowsResumeAndPauseOnceCameraIsGranted() {
        val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        val activity = controller.get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        fun overlays() = (0 until content.childCount).count { content.getChildAt(it) is ComposeView }

        // Without the camera permission the SDK asks for it and lays no overlay.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        assertEquals(0, overlays())
        // Refused, it is not asked for again on the next resume (each request pauses and resumes the activity).
        controller.pause().resume()
        assertSame(request, shadowOf(activity).lastRequestedPermission)
        assertEquals(0, overlays())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        controller.pause().resume()
        assertEquals(1, overlays())
        controller.pause()
        assertEquals(0, overlays())
        controller.resume()
        assertEquals(1, overlays())
    }
}
