package deliver.io.sdk.monitoring

import android.app.Application
import app.core.BaseSdk
import app.core.KoinSetup
import app.crash.BuildIdLoader
import app.crash.CrashHandler
import app.crash.LogEntryTree
import app.crash.LogWriter
import app.crash.LogWriterLoop
import app.crash.RequestLogLoop
import app.crash.RequestWriter
import app.install.AppRepositories
import live.LiveRepository
import app.usecase.CreateCrashForBuildUseCase
import app.usecase.LiveConfigMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import timber.log.Timber

object DeliverMonitoringSDK : BaseSdk() {
    override fun initialize(app: Application) {
        KoinSetup.startKoin(
            app,
            module {
                singleOf(::LiveConfigMonitor)
                singleOf(::CreateCrashForBuildUseCase)
            }
        )
        val appRepositories =
            KoinSetup.koin.scopeRegistry.rootScope.get<AppRepositories>()
        val liveConfigMonitor =
            KoinSetup.koin.scopeRegistry.rootScope.get<LiveConfigMonitor>()
        val liveRepository =
            KoinSetup.koin.scopeRegistry.rootScope.get<LiveRepository>()

        CoroutineScope(Dispatchers.IO).launch {
            BuildIdLoader(
                appRepositories,
                liveConfigMonitor
            )
        }

        LogWriter.repo = liveRepository
        Timber.plant(LogEntryTree())

        CoroutineScope(Dispatchers.IO).launch {
            LogWriterLoop()
        }

        RequestWriter.repo = liveRepository
        CoroutineScope(Dispatchers.IO).launch {
            RequestLogLoop()
        }
        val createCrashForBuildUseCase =
            KoinSetup.koin.scopeRegistry.rootScope.get<CreateCrashForBuildUseCase>()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler)
        CrashHandler.createCrashForBuildUseCase = createCrashForBuildUseCase
    }
}
