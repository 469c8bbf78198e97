package app.crash

import app.usecase.CreateCrashForBuildUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Read once, when this object is first initialised, so it holds whatever default handler was
     * installed before that point.
     */
    val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()


    lateinit var createCrashForBuildUseCase: CreateCrashForBuildUseCase

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Handle crash here and log information
        println("Uncaught exception $throwable")
        // Launch a coroutine to report the crash
        CoroutineScope(Dispatchers.IO).launch {
            UncaughtExceptionReporter(throwable, thread).report()
        }
    }


}
