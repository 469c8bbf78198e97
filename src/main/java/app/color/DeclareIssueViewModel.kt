/*
 * Holds the two use cases the issue screen calls and a submitting flag that starts false. It also
 * has a helper that writes a bitmap as a JPEG into the app's external files folder and gives back
 * that file, or null when writing fails.
 */
package app.color

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.install.AppRepositories
import issues.IssueReporter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DeclareIssueViewModel(
    val getInstalledBuildUseCase: AppRepositories,
    val createIssueForBuildUseCase: IssueReporter,
) : ViewModel() {
    val submitting = MutableLiveData<Boolean>(false)

    fun saveBitmapToFile(
        context: Context,
        bitmap: Bitmap,
        filename: String
    ): File? {
        val storageDir: File? = context.getExternalFilesDir(null)
        if (storageDir != null) {
            if (!storageDir.exists()) {
                // If the folder cannot be created, nothing is written and the caller gets null.
                if (!storageDir.mkdirs()) {
                    return null
                }
            }
        }

        val file = File(storageDir, filename)
        var out: FileOutputStream? = null
        return try {
            out = FileOutputStream(file)
            // 85 is the quality on JPEG's 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            out.flush()
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            // This close runs after success and failure alike; a close error is only logged, so
            // the file or null already chosen is still returned.
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
