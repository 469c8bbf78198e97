/*
 * Plays a recorded video file full screen in an Android VideoView embedded in Compose, with a
 * media controller attached. Playback and the controls start once the player is prepared. The
 * given callback runs when the video reaches its end.
 */
package app.color

import android.content.Context
import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import java.io.File

@Composable
fun VideoPlayer(record: File, callback: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize()) {
        VideoPlayerContent(record, callback)
    }
}

@Composable
private fun VideoPlayerContent(
    file: File,
    callback: () -> Unit,
) {
    // The factory lambda is remembered per file and callback, so recomposition with the same pair
    // reuses the same lambda.
    AndroidView(
        factory = remember(file, callback) {
            { context -> createVideoView(file, context, callback) }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

private fun createVideoView(
    file: File,
    context: Context,
    callback: () -> Unit,
): VideoView {
    // The raw path is parsed as is, giving a URI with no scheme.
    val videoUri: Uri = Uri.parse(file.path)

    return VideoView(context).apply {
        // The controller is anchored to the video view itself
        val mediaController = MediaController(context).also {
            it.setAnchorView(this)
        }

        setMediaController(mediaController)
        setVideoURI(videoUri)
        // Controls are shown and playback starts only after preparation, when the player is ready
        // to play.
        setOnPreparedListener { mediaPlayer ->
            mediaController.show()
            mediaPlayer.start()
        }
        // The caller is told once playback reaches the end.
        setOnCompletionListener {
            callback()
        }
    }
}
