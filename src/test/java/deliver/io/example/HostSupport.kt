package deliver.io.example

import android.Manifest
import androidx.test.core.app.ActivityScenario
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens the example host's activity as a user would, camera permission granted, so the SDK lays its overlay. */
fun launchHost(): ActivityScenario<ExampleActivity> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    return ActivityScenario.launch(ExampleActivity::class.java)
}
