/*
 * Moves an element by dragging. Each drag delta is added to two shared float states, which callers
 * read as the element's offset.
 */
package app.colordefaults

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class DragOffsetHandler(
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDrag = { change, dragAmount ->
                applyDragOffset(
                    offsetX = offsetX,
                    offsetY = offsetY,
                    change = change,
                    dragAmount = dragAmount,
                )
            }
        )
    }

    companion object {
        fun applyDragOffset(
            offsetX: MutableFloatState,
            offsetY: MutableFloatState,
            change: PointerInputChange,
            dragAmount: Offset,
        ) {
            // Consuming the change marks it as handled, so other pointer handlers that check
            // consumption skip it.
            change.consume()
            // Offsets add up with no bounds. For example, an offset of (10, 5) plus a drag of (3,
            // -2) gives (13, 3).
            offsetX.floatValue += dragAmount.x
            offsetY.floatValue += dragAmount.y
        }
    }

}
