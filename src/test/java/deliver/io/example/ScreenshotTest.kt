package deliver.io.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import app.SdkInitializer
import app.core.KoinSetup
import issue.reporting.ui.NavigationHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Screenshot draws the host's screen into SdkInitializer.bitmap, says so, then opens the editing page. */
class ScreenshotTest : StandInHostTest() {
    @Test
    fun screenshotCapturesTheScreenAndOpensTheEditingPage() {
        val host = compose.launchSignedInHost()
        // The greeting would cover the host's text in the screenshot.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Connected as alice@example.com").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("Floating open SDK button").performClick()
        compose.waitForIdle()
        // The notice shows only until its 100 ms fade-in ends, so the clock is stepped by hand to see it.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithContentDescription("Floating take screenshot action button.").performClick()
        compose.mainClock.advanceTimeUntil(100) { compose.onAllNodesWithText("Screenshot was taken!").fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.autoAdvance = true
        compose.waitForIdle()
        assertEquals("updateScreenshot", KoinSetup.koin.get<NavigationHolder>().navController.currentDestination?.route)

        // The host's text is in the screenshot where it stands on the screen.
        lateinit var root: View
        lateinit var text: View
        host.onActivity { root = it.window.decorView; text = it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) }
        val shot: Bitmap = SdkInitializer.bitmap!!
        assertEquals(root.width to root.height, shot.width to shot.height)
        val at = IntArray(2).also { text.getLocationInWindow(it) }
        val background = shot.getPixel(at[0] + text.width - 1, at[1] + text.height - 1)
        val expected = Bitmap.createBitmap(text.width, text.height, Bitmap.Config.ARGB_8888)
        Canvas(expected).apply { drawColor(background); text.draw(this) }
        assertTrue(Bitmap.createBitmap(shot, at[0], at[1], text.width, text.height).sameAs(expected))
    }
}
