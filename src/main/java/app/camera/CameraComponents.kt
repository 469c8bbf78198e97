/*
 * Shows a CameraX preview in Compose and ties the camera to a lifecycle. CameraView remembers the
 * provider future and one PreviewView across recompositions. A DisposableEffect keyed on the
 * lifecycle owner then calls bindCamera, which builds a CameraPreviewController with the detection
 * callback and adds it as an observer of the owner's lifecycle. The CameraProviderDisposable that
 * bindCamera returns holds that owner, observer and future. AndroidView shows that same
 * PreviewView instance.
 */
package app.camera

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import unnamed.CameraPreviewController

internal object CameraComponents {
    // Registers the camera observer on the lifecycle owner and returns the matching disposable.
    fun bindCamera(
        context: Context,
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        previewView: PreviewView,
        onDetectionResult: (String?) -> Unit,
        lifecycleOwner: LifecycleOwner,
        disposableEffectScope: DisposableEffectScope
    ): DisposableEffectResult {
        val observer = CameraPreviewController(
            context = context,
            cameraProviderFuture = cameraProviderFuture,
            previewView = previewView,
            callback = onDetectionResult
        )

        lifecycleOwner.lifecycle.addObserver(observer)

        return CameraProviderDisposable(
            lifecycleOwner,
            observer,
            cameraProviderFuture
        )
    }

    /**
     * Returns the already remembered view, so AndroidView shows the exact instance handed to the
     * controller; the factory's context is not used.
     */
    fun createPreview(previewView: PreviewView, context: Context): PreviewView = previewView

    @Composable
    fun CameraView(
        modifier: Modifier = Modifier,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onDetectionResult: (String?) -> Unit,
    ) {
        // remember runs getInstance only on first composition, so later recompositions reuse one
        // future.
        val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
        val previewView = remember { PreviewView(context) }

        // When lifecycleOwner changes, the previous effect's result is disposed and bindCamera
        // runs again for the new owner, reusing the same future and PreviewView.
        DisposableEffect(lifecycleOwner) {
            bindCamera(
                context = context,
                cameraProviderFuture = cameraProviderFuture,
                previewView = previewView,
                onDetectionResult = onDetectionResult,
                lifecycleOwner = lifecycleOwner,
                disposableEffectScope = this
            )
        }

        AndroidView(
            factory = { ctx -> createPreview(previewView, ctx) },
            modifier = modifier
        )
    }
}
