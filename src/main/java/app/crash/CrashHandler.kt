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
        // report passes the crash on to the previous default handler when it is done; if it fails
        // before that, the crash is passed on here, so the process still ends.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                UncaughtExceptionReporter(throwable, thread).report()
            } catch (e: Exception) {
                defaultHandler?.uncaughtException(thread, throwable)
            }
        }
    }


}
