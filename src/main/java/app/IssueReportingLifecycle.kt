/*
 * Shows the SDK's Compose content over each resumed activity once camera permission is granted,
 * and takes it off again when that activity pauses. On resume without permission it asks for
 * CAMERA a single time per process. With permission it adds a new ComposeView to the content frame
 * and keeps it in composeView. On pause that view is removed and the field cleared, so adding and
 * removing follow the resume and pause pairs.
 */
package app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class IssueReportingLifecycle : Application.ActivityLifecycleCallbacks {

    /**
     * Only one view is tracked; onActivityPaused removes it from whichever activity is pausing, so
     * it must be the activity that attached it.
     */
    private var composeView: ComposeView? = null

    /**
     * Asking again on every resume would loop once the user refuses: the request itself pauses and
     * resumes the activity. So the permission is asked for once per process.
     */
    private var cameraPermissionRequested = false

    private fun Activity.attachComposeView() {
        window.decorView.findViewById<ViewGroup>(
            android.R.id.content
        )!!.addView(
            ComposeView(this).apply {
                // The composition is released when the view tree's lifecycle is destroyed, not
                // merely when the view leaves its parent.
                this.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent(SdkInitializer.DeliverIssueReportingSDKContent)
            }.also {
                composeView = it
            }
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        println("onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        println("onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        println("onActivityResumed")
        val isCameraPermissionGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

        if (!isCameraPermissionGranted) {
            // Request code 1; once the user grants it, the check above sees the permission on a
            // later resume and the content gets attached.
            if (!cameraPermissionRequested) ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 1)
            cameraPermissionRequested = true
        }
        else {
            println("Camera permission granted !")
            activity.attachComposeView()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        println("onActivityPaused")
        if (composeView != null) {
            println("removeDeliverIssueReportingSDKContent")
            activity.window.decorView.findViewById<ViewGroup>(
                android.R.id.content
            )!!.removeView(composeView)
        }
        composeView = null
    }

    override fun onActivityStopped(activity: Activity) {
        println("onActivityStopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        println("onActivityDestroyed")
    }
}
