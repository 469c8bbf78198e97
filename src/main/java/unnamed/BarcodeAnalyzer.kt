/*
 * Scans camera frames for QR codes with ML Kit and passes the first detected code's display value
 * to the callback. Each frame is wrapped as an InputImage with its rotation and processed
 * asynchronously. The frame is closed only when the scan task completes, whether it succeeded or
 * failed.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeAnalyzer(
        private val callback: (String) -> Unit
) : ImageAnalysis.Analyzer {

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
        val client = BarcodeScanning.getClient(options)
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            val firebaseImage = InputImage.fromMediaImage(
                    mediaImage,
                    imageProxy.imageInfo.rotationDegrees
            )

            // process returns at once with a task, so analyze exits before any result and the
            // frame stays open until the complete listener runs.
            client.process(firebaseImage)
                    .addOnSuccessListener {
                        // Task completed successfully
                        if (it.size > 0) {
                            // Only the first barcode is reported; with two QR codes in view the
                            // second is dropped, and an empty list calls nothing.
                            val barCode = it[0]
                            callback(barCode.displayValue.toString())
                        }
                    }
                    .addOnFailureListener {
                        // Task failed with an exception
                        println("BarCode scan failed : $it")
                    }
                    .addOnCompleteListener {
                        // Runs after either the success or the failure listener, so each processed
                        // frame is released exactly once here.
                        mediaImage.close()
                        imageProxy.close()
                    }
        } else {
            // A frame without an image is closed at once, or CameraX delivers no further frames.
            imageProxy.close()
        }
    }

}
