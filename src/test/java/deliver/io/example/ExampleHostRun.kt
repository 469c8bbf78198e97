package deliver.io.example

import android.Manifest
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.SdkInitializer
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: starts the example host under Robolectric against the running backend stand-in
 * (started with `python3 stubs/backend.py 3000`) and prints what the SDK did.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHostRun {
    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAtStandIn() {
            System.setProperty("deliver.localServer", "http://127.0.0.1:3000")
        }
    }

    @Test
    fun run() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Let the SDK work for a few seconds: its lookups run on IO threads, the overlay on the main looper.
        repeat(40) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        println("server: ${System.getProperty("deliver.localServer")}")
        println("build number read: ${SdkInitializer.buildNumber}")
        println("build id found: " + if (DeliverMonitoringSDK.isBuildReady()) DeliverMonitoringSDK.buildId else "none (no build found)")
        println("overlay attached: ${(0 until content.childCount).any { content.getChildAt(it) is ComposeView }}")
        println("live logging: " + if (DeliverMonitoringSDK.device.logIsActive) "on" else "off")
    }
}
