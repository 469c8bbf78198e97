package app.capture

import android.graphics.Bitmap
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlin.coroutines.suspendCoroutine

/**
 * One stroke: its touch points, and the colour, alpha and width it was started with.
 */
class PathWrapper(
    val points: MutableList<Offset> = mutableStateListOf(),
    val color: Color,
    val alpha: Float = 1f,
    val strokeWidth: Float,
)

/**
 * Holds the strokes of the drawing box and turns save requests into bitmaps of its view.
 */
class DrawController {
    val paths = mutableStateListOf<PathWrapper>()
    val undonePaths = mutableListOf<PathWrapper>()
    val updates = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val strokeWidth: MutableState<Float> = mutableStateOf(10f)
    @JvmField
    val selectedColor: MutableState<Color> = mutableStateOf(defaultColor)
    val saveRequests = MutableSharedFlow<Bitmap.Config>(extraBufferCapacity = 1)

    // The stroke being drawn; null between strokes.
    private var currentPath: PathWrapper? = null

    /**
     * The first point after onDragEnd starts a new stroke with the current colour and width.
     */
    fun onDrag(offset: Offset) {
        val path = currentPath ?: PathWrapper(color = selectedColor.value, strokeWidth = strokeWidth.value).also {
            currentPath = it
            paths.add(it)
            undonePaths.clear()
        }
        path.points.add(offset)
    }

    fun onDragEnd() {
        currentPath = null
    }

    fun undo() {
        if (paths.isNotEmpty()) undonePaths.add(paths.removeAt(paths.lastIndex))
    }

    fun redo() {
        if (undonePaths.isNotEmpty()) paths.add(undonePaths.removeAt(undonePaths.lastIndex))
    }

    /**
     * Suspends for as long as the caller's scope lives: each save request captures view with the
     * requested config, reports its size, then hands the bitmap to bitmapCallback. A failed
     * capture is passed as (null, error) and ends the collection.
     */
    suspend fun passBitmapCallback(
        view: View,
        bitmapCallback: (ImageBitmap?, Throwable?) -> Unit,
        sizeCallback: (Int, Int) -> Unit,
    ) {
        ViewBoundFlow(saveRequests, view)
            .catch { bitmapCallback(null, it) }
            .collect { bitmap ->
                bitmap as Bitmap
                sizeCallback(bitmap.width, bitmap.height)
                bitmapCallback(bitmap.asImageBitmap(), null)
            }
    }
}

/**
 * Captures the view once it is laid out; LayoutChangeBitmapCapture resumes with the bitmap.
 */
suspend fun View.captureBitmap(config: Bitmap.Config): Bitmap = suspendCoroutine { continuation ->
    val capture = LayoutChangeBitmapCapture(continuation, config, context, this)
    if (isLaidOut && !isLayoutRequested) {
        capture.onLayoutChange(this, left, top, right, bottom, left, top, right, bottom)
    } else {
        addOnLayoutChangeListener(capture)
    }
}
