/*
 * Starts the issue-reporting SDK when initialize receives the Application. It builds the
 * dependency container, reads the app repositories from it, starts a background build-ID fetch and
 * registers activity lifecycle callbacks. The object also holds mutable state that code elsewhere
 * can read and change: status flags, the recorder, its output file and a bitmap. It also holds the
 * composable that draws the overlay inside its theme.
 */
package app

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaRecorder
import androidx.compose.runtime.Composable
import animation.DeliverTheme
import app.capture.ConfigViewModel
import app.color.DeclareIssueViewModel
import app.colordefaults.ScreenRecorderViewModel
import app.core.BaseSdk
import app.core.KoinSetup
import app.install.AppRepositories
import app.profile.ProfileViewModel
import issue.reporting.ui.InstalledBuildViewModel
import issue.reporting.ui.IssueReportingNavComponents
import issue.reporting.ui.NavigationHolder
import issues.IssueReporter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.module

object SdkInitializer : BaseSdk() {

    var isCapturing = false
    var isReporting = false
    var isRecording = false
    var isAuthenticated = false
    var issueCreatedPending = false

    var recorder: MediaRecorder? = null
    var outputFile: File? = null
    var bitmap: Bitmap? = null

    /** The overlay's root: the SDK's navigation host inside its theme. */
    val DeliverIssueReportingSDKContent: @Composable () -> Unit = {
        DeliverTheme { IssueReportingNavComponents.issueReportingNavHost() }
    }


    @OptIn(KoinInternalApi::class)
    override fun initialize(app: Application) {

        System.out.println("DEBUG initialize AcmeReporterSDK")

        // IssueReporter and NavigationHolder are singles, so one instance is shared; each view
        // model is a factory, so every request builds a new one, with the passed parameters
        // forwarded as it.
        KoinSetup.startKoin(app, module {
            single<IssueReporter> { IssueReporterFactory().invoke(this, it) }
            single<NavigationHolder> { NavigationHolderFactory().invoke(this, it) }
            factory<InstalledBuildViewModel> { InstalledBuildViewModelFactory().invoke(this, it) }
            factory<ScreenRecorderViewModel> { ScreenRecorderViewModelFactory().invoke(this, it) }
            factory<ConfigViewModel> { ConfigViewModelFactory().invoke(this, it) }
            factory<DeclareIssueViewModel> { DeclareIssueViewModelFactory().invoke(this, it) }
            factory<ProfileViewModel> { ProfileViewModelFactory().invoke(this, it) }
        })

        // This must follow startKoin, because it resolves from the container that call creates.
        val appRepositories = KoinSetup.koin.scopeRegistry.rootScope.get<AppRepositories>()

        // The fetch runs on the IO dispatcher and is not awaited, so initialize returns before it
        // finishes.
        CoroutineScope(Dispatchers.IO).launch { BuildIdFetcher(appRepositories).fetch() }

        System.out.println("DEBUG registerActivityLifecycleCallbacks")
        app.registerActivityLifecycleCallbacks(IssueReportingLifecycle())

    }

}
