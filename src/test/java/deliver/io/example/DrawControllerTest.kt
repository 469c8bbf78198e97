package deliver.io.example

import androidx.compose.ui.geometry.Offset
import app.capture.DrawController
import app.capture.UpdateScreenshotScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules of the editing page's DrawController (its own class: the SDK starts once per JVM). */
@RunWith(RobolectricTestRunner::class)
class DrawControllerTest {
    @Test
    fun controllerRules() {
        val controller = DrawController()
        controller.undo()
        controller.redo()
        assertEquals(0, controller.paths.size)

        // A tap is one onDrag and its onDragEnd: a stroke of one point.
        controller.onDrag(Offset(1f, 1f))
        controller.onDragEnd()
        assertEquals(listOf(Offset(1f, 1f)), controller.paths.single().points.toList())

        controller.onDrag(Offset(2f, 2f))
        controller.onDrag(Offset(3f, 3f))
        controller.onDragEnd()
        controller.undo()
        controller.undo()
        controller.undo()
        assertEquals(0, controller.paths.size)
        controller.redo()
        UpdateScreenshotScreen.clearDrawing(controller)
        controller.redo()
        assertEquals(0, controller.paths.size)
    }
}
