/*
 * Checks that SDK initialization, already run by the application class, set the build number and
 * the API key. A second init with another key changes neither the key nor the Koin graph nor its
 * NavigationHolder. Building the host activity then shows that the overlay was attached once.
 */
package deliver.io.example

import android.Manifest
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.SdkInitializer
import app.core.KoinSetup
import deliver.io.sdk.all.DeliverAllSDK
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import issue.reporting.ui.NavigationHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun initBuildsTheGraphAndRegistersTheOverlayOnce() {
        val app = RuntimeEnvironment.getApplication()
        // ExampleApp.onCreate has called DeliverAllSDK.init: the build number comes from the package.
        assertEquals("1", DeliverAllSDK.buildNumber)
        assertEquals(ExampleApp.API_KEY, DeliverMonitoringSDK.apiKey)
        assertEquals(ExampleApp.API_KEY, SdkInitializer.apiKey)
        val koin = KoinSetup.koin
        val holder = koin.get<NavigationHolder>()

        // This repeat init, with a different key, must leave the earlier setup in place.
        DeliverAllSDK.init(app, "another-key")
        assertEquals(ExampleApp.API_KEY, DeliverAllSDK.apiKey)
        // assertSame checks that the graph and the holder are the same instances as before, not
        // rebuilt copies.
        assertSame(koin, KoinSetup.koin)
        assertSame(holder, KoinSetup.koin.get<NavigationHolder>())

        // The overlay callbacks were registered once: one ComposeView on resume.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Counts ComposeView children of the content view, so two registrations would give 2 here.
        assertEquals(1, (0 until content.childCount).count { content.getChildAt(it) is ComposeView })
    }
}
