package deliver.io.example

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ActivityScenario
import animation.MaterialPalette
import app.SdkInitializer
import app.core.KoinSetup
import issue.reporting.ui.NavigationHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Drawing on the screenshot, undo/redo/reset, colour and width, and Save. */
// On the default 320dp-wide screen the bottom bar squeezes its fifth control ("stroke size") to nothing.
@Config(qualifiers = "w411dp-h891dp")
class ScreenshotEditingTest : StandInHostTest() {
    private val background = 0xFFFFEE88.toInt()

    @Test
    fun editAndSaveTheScreenshot() {
        val screenshot = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(background) }
        val host = launchHost()
        SdkInitializer.bitmap = screenshot
        compose.onNodeWithContentDescription("Floating open SDK button").assertExists()
        compose.runOnUiThread { KoinSetup.koin.get<NavigationHolder>().navigateTo("updateScreenshot") }
        // The drawing box is a compose root of its own, with no buttons in it.
        val canvas = compose.onNode(isRoot() and !hasAnyDescendant(hasClickAction()))
        fun drag(y: Float) = canvas.performTouchInput { swipe(Offset(20f, y), Offset(200f, y), 300) }
        fun tap(control: String) = compose.onNodeWithContentDescription(control).performClick()
        // For each row y: how many pixels of column x = 110 within 40 of it are not the screenshot's.
        fun drawn(vararg ys: Int) = drawing(host).let { b -> ys.map { y -> (y - 40..y + 40).count { b.getPixel(110, it) != background } } }
        fun strokes(vararg ys: Int) = drawn(*ys).map { it > 0 }

        drag(50f)
        drag(150f)
        assertEquals(listOf(true, true), strokes(50, 150))
        tap("undo")
        assertEquals(listOf(true, false), strokes(50, 150))
        tap("redo")
        assertEquals(listOf(true, true), strokes(50, 150))
        tap("reset")
        assertEquals(listOf(false, false), strokes(50, 150))

        // The sheet lists the shades of one group, then one dot per group (19 groups); pick group 8.
        tap("stroke color")
        val dots = compose.onAllNodes(hasClickAction() and hasContentDescription(""))
        dots[dots.fetchSemanticsNodes().size - 19 + 8].performClick()
        tap("Close sheet")
        compose.waitUntil(5_000) { compose.onAllNodes(isRoot()).fetchSemanticsNodes().size == 2 }
        drag(250f)
        val picked = (MaterialPalette.swatchGroups[8] as List<*>)[5] as Color
        assertEquals(picked.toArgb(), drawing(host).getPixel(110, 250))
        assertEquals(10, drawn(250).single(), 1f)

        // Tapping a group shows its shades above the groups; picking a shade sets it and closes the sheet.
        tap("stroke color")
        dots[dots.fetchSemanticsNodes().size - 19 + 8].performClick()
        dots[2].performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(isRoot()).fetchSemanticsNodes().size == 2 }
        drag(550f)
        val shade = (MaterialPalette.swatchGroups[8] as List<*>)[2] as Color
        assertEquals(shade.toArgb(), drawing(host).getPixel(110, 550))

        tap("stroke size")
        compose.waitForIdle()
        val seekBar = windowRoots().firstNotNullOf { it.find(SeekBar::class.java) }
        compose.runOnUiThread {
            seekBar.progress = 60
            shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        }
        compose.waitUntil(5_000) { compose.onAllNodes(isRoot()).fetchSemanticsNodes().size == 2 }
        drag(400f)
        assertEquals(60, drawn(400).single(), 2f)

        compose.onNodeWithText("Save").performClick()
        compose.waitUntil(5_000) { SdkInitializer.bitmap !== screenshot }
        val saved = SdkInitializer.bitmap!!
        assertEquals(picked.toArgb(), saved.getPixel(110, 250))
        assertNotEquals(background, saved.getPixel(110, 400))
        assertEquals(background, saved.getPixel(110, 320))
        compose.waitUntil(5_000) {
            KoinSetup.koin.get<NavigationHolder>().navController.currentDestination?.route == "declareIssue"
        }
    }

    private fun assertEquals(expected: Int, actual: Int, tolerance: Float) =
        assertEquals(expected.toFloat(), actual.toFloat(), tolerance)

    /** The drawing box's own view (the ComposeView inside the SDK's overlay), drawn as it shows now. */
    private fun drawing(host: ActivityScenario<ExampleActivity>): Bitmap {
        compose.waitForIdle()
        lateinit var bitmap: Bitmap
        host.onActivity { activity ->
            val overlay = activity.window.decorView.find(ComposeView::class.java)!!
            bitmap = (overlay as ViewGroup).let { (0 until it.childCount).firstNotNullOf { i -> it.getChildAt(i).find(ComposeView::class.java) } }.drawToBitmap()
        }
        return bitmap
    }

    /** Root views of every window, the bottom sheet's included. */
    @Suppress("UNCHECKED_CAST")
    private fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        return views.get(global) as List<View>
    }

    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }
}
