/*
 * Starts dependency injection with two extra singletons and pulls the repositories and config
 * monitor from the root scope. It then launches background coroutines that load the build id and
 * run the log and request loops. Finally it installs CrashHandler as the default uncaught
 * exception handler.
 */
@file:OptIn(KoinInternalApi::class)

package deliver.io.sdk.monitoring

import android.app.Application
import app.core.BaseSdk
import app.core.KoinSetup
import app.crash.loadBuildId
import app.crash.CrashHandler
import app.crash.LogEntryTree
import app.crash.LogWriter
import app.crash.logWriterLoop
import app.crash.requestLogLoop
import app.crash.RequestWriter
import app.install.AppRepositories
import app.repository.LiveRepository
import app.usecase.CreateCrashForBuildUseCase
import app.usecase.LiveConfigMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import timber.log.Timber

object DeliverMonitoringSDK : BaseSdk() {
    override fun initialize(app: Application) {
        // Must run before the rootScope lookups below, which resolve from this container.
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

        // Each launch uses a fresh IO-dispatcher scope tied to no lifecycle, so initialize returns
        // without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            loadBuildId(
                appRepositories,
                liveConfigMonitor
            )
        }

        // Assigned before the tree is planted and the matching loop is launched.
        LogWriter.liveRepository = liveRepository
        Timber.plant(LogEntryTree())

        CoroutineScope(Dispatchers.IO).launch {
            logWriterLoop()
        }

        RequestWriter.liveRepository = liveRepository
        CoroutineScope(Dispatchers.IO).launch {
            requestLogLoop()
        }
        val createCrashForBuildUseCase =
            KoinSetup.koin.scopeRegistry.rootScope.get<CreateCrashForBuildUseCase>()
        // Replaces whatever default handler was set before for all threads.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler)
        CrashHandler.createCrashForBuildUseCase = createCrashForBuildUseCase
    }
}
