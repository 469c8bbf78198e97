package app.capture

import android.graphics.Bitmap
import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector made by ViewBoundFlow: captures view for each requested config and passes the bitmap on.
 */
class ViewAwareFlowCollector(
    private val collector: FlowCollector<Bitmap>,
    private val view: View,
) : FlowCollector<Bitmap.Config> {
    override suspend fun emit(value: Bitmap.Config) {
        collector.emit(view.captureBitmap(value))
    }
}
