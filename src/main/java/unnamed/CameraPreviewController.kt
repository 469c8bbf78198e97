/*
 * Binds a back-camera preview, image capture and QR analysis to the lifecycle of the preview
 * view's context, rebinding on resume and unbinding on pause. The provider arrives asynchronously:
 * the future's listener stores it and performs the first bind on the main thread, and until then
 * bindUseCases does nothing. Each bind attaches a fresh BarcodeAnalyzer whose first scan unbinds
 * all use cases before passing the value on, so scanning stops after one result until the next
 * bind.
 */
package unnamed

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executors

class CameraPreviewController(
        context: Context,
        private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        private val previewView: PreviewView,
        private val callback: (String) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Null until the future completes, so onResume or onPause before then skip their camera calls.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    init {
        val cameraProviderListener = Runnable {
            cameraProvider = cameraProviderFuture.get()
            bindUseCases()
        }
        cameraProviderFuture.addListener(cameraProviderListener, ContextCompat.getMainExecutor(context))
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        bindUseCases()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        cameraProvider?.unbindAll()
    }

    fun bindUseCases() {
        cameraProvider?.let { cameraProvider ->
            // Create and bind use cases
            val preview: Preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val imageCapture: ImageCapture = ImageCapture.Builder().build()
            val imageAnalysis: ImageAnalysis = ImageAnalysis.Builder().build()
            imageAnalysis.setAnalyzer(
                    analysisExecutor,
                    BarcodeAnalyzer { scanned ->
                        println("BarCode scanned")
                        // Unbinding before the callback stops further frames, so a code held in
                        // view is reported once per bind.
                        cameraProvider.unbindAll()
                        callback(scanned)
                    }
            )
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()
                // The cast needs the preview view's context to be a LifecycleOwner; if it is not,
                // the ClassCastException is caught below and nothing is bound.
                cameraProvider.bindToLifecycle(previewView.context as LifecycleOwner, cameraSelector, preview, imageCapture, imageAnalysis)
            } catch (e: Exception) {
                // Binding failures are ignored
            }
        }
    }

    companion object {
        /** One analysis thread for every bind of every controller, so rebinding adds no thread. */
        private val analysisExecutor = Executors.newSingleThreadExecutor()
    }
}
