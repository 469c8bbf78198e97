/*
 * Records the screen to an H.264 MP4 file under the app's files directory and exposes panel and
 * status state to the UI. The call order is fixed. requestScreenCapture launches the system
 * consent intent through startForResult. The ActivityResult it returns goes to startRecording,
 * which builds the recorder, obtains a MediaProjection and mirrors the display into the recorder's
 * surface. stopRecording shuts down the recorder and the projection. The recorder and output file
 * live on SdkInitializer and the projection lives in the companion, so a later instance can stop a
 * recording that an earlier one began.
 */
package app.colordefaults

import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.SdkInitializer
import app.core.PrefsStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ScreenRecorderViewModel(
    prefs: PrefsStore,
) : ViewModel()
{
    /**
     * This is the only place that sets mediaProjectionManager, which startRecording reads, so it
     * must run first. startForResult must already be assigned by the UI.
     */
    fun requestScreenCapture(context: Context) {
        mediaProjectionManager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val intent = mediaProjectionManager.createScreenCaptureIntent()
        println("intent=$intent")
        startForResult.launch(intent)
    }

    fun startRecording(context: Context, activityResult: ActivityResult) {
        val videosDir = File(context.filesDir, "videos")
        if (!videosDir.exists()) {
            videosDir.mkdirs()
        }
        // createTempFile appends a generated suffix after the timestamp, so two recordings started
        // in the same second still get distinct files.
        SdkInitializer.outputFile = createVideoFile(videosDir)
        // The Context-taking constructor only exists from API 31.
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        SdkInitializer.recorder = mediaRecorder

        // MediaRecorder requires this order: source, then output format, then file, encoder and
        // size, and prepare before the surface is read or start is called.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setOutputFile(SdkInitializer.outputFile!!.absolutePath)
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        mediaRecorder.setVideoSize(720, 1280)
        println("mediaRecorder=$mediaRecorder")
        try {
            mediaRecorder.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        println("activityResult.data=${activityResult.data}")
        println("activityResult.resultCode=${activityResult.resultCode}")
        // A cancelled consent screen yields null data or no projection, and either throws before
        // the recorder starts.
        val data = activityResult.data ?: throw Exception("")
        mediaProjection = mediaProjectionManager.getMediaProjection(
            activityResult.resultCode,
            data,
        ) ?: throw Exception("")
        projectionCallback = ProjectionStopCallback(this)
        mediaProjection.registerCallback(projectionCallback, null)
        // The 720 by 1280 size matches setVideoSize, so mirrored frames fill the encoded picture.
        mediaProjection.createVirtualDisplay(
            "ScreenCapture",
            720,
            1280,
            context.resources.displayMetrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mediaRecorder.surface,
            null,
            null
        )
        mediaRecorder.start()
        println("start")
    }

    fun stopRecording() {
        println("mediaRecorder=${SdkInitializer.recorder}")
        SdkInitializer.recorder?.apply {
            stop()
            reset()
            release()
        }
        // stopProjection unregisters the callback before stopping, so the stop does not also
        // invoke it.
        stopProjection(this)
        SdkInitializer.isRecording = false
        statusState.value = RecordStatus.RecordSaved
    }

    companion object {
        // Kept for the process, like SdkInitializer.recorder: the consent screen pauses the host, whose
        // overlay (and so this view model) is built anew on resume, and the stop button is on the new one.
        private lateinit var projectionCallback: ProjectionStopCallback
        private lateinit var mediaProjection: MediaProjection
        @JvmStatic
        fun stopProjection(vm: ScreenRecorderViewModel) {
            mediaProjection.unregisterCallback(projectionCallback)
            mediaProjection.stop()
        }
        @JvmStatic
        fun createVideoFile(storageDir: File): File {
            return File.createTempFile(
                "VIDEO_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                    Date()
                )}_",
                ".mp4",
                storageDir,
            )
        }
    }

    val panelState = mutableStateOf(PanelState.Closed)
    val statusState = mutableStateOf(RecordStatus.Nothing)
    /**
     * The stored value is cast to Number and converted, so a numeric preference of any number type
     * becomes a Float, with 1f as the default.
     */
    private val buttonsOpacity = mutableFloatStateOf((prefs.get("buttonsOpacity", 1f) as Number).toFloat())
    private val extendedButtons = mutableStateOf(prefs.get("extendedButtons", true))

    private lateinit var mediaProjectionManager: MediaProjectionManager
    lateinit var startForResult: ManagedActivityResultLauncher<Intent, ActivityResult>
}
