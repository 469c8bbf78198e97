package deliver.io.example

import android.Manifest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Opens the example host's activity as a user would, camera permission granted, so the SDK lays its overlay. */
fun launchHost(): ActivityScenario<ExampleActivity> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    return ActivityScenario.launch(ExampleActivity::class.java)
}

/** A Compose test of the example host at the backend stand-in, which starts before the app does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class StandInHostTest {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        @JvmStatic @BeforeClass fun startBackend() { StubBackend.url }
    }
}
