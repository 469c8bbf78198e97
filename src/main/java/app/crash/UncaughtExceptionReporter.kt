package app.crash

import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.flow.singleOrNull

class UncaughtExceptionReporter(private val throwable: Throwable, private val thread: Thread) {
    suspend fun report() {
        // Accessing stack trace elements
        val stackTrace = throwable.stackTrace

        // The top frame is where the throwable was created; its file, method and line become the
        // crash's location fields. A throwable without frames, or a frame without a file name,
        // gives empty text and line -1.
        val exceptionElement = stackTrace.firstOrNull()
        val filename = exceptionElement?.fileName ?: ""
        val methodName = exceptionElement?.methodName ?: ""
        val lineNumber = exceptionElement?.lineNumber ?: -1

        println("CustomExceptionHandler Exception in file: $filename")
        println("CustomExceptionHandler Method: $methodName")
        println("CustomExceptionHandler Line: $lineNumber")
        val strStackTrace = arrayListOf<String>()

        // Each frame is kept as its toString text, top frame first.
        stackTrace.forEach {
            strStackTrace.add(it.toString())
        }

        // Send the crash to the backend only once the build is ready
        if (DeliverMonitoringSDK.isBuildReady()) {

            val createCrashForBuildUseCase = CrashHandler.createCrashForBuildUseCase
            val buildId = DeliverMonitoringSDK.buildId
            // The session id is the device id under which logs and requests are uploaded too.
            val deviceId = DeliverMonitoringSDK.sessionId
            val message = throwable.message ?: ""
            // singleOrNull collects the flow, so report suspends until the crash request finishes
            // before the previous handler is called.
            createCrashForBuildUseCase(
                buildId = buildId,
                deviceId = deviceId,
                exception = message,
                file = filename,
                function = methodName,
                line = lineNumber,
                stacktrace = strStackTrace
            ).singleOrNull()
        }

        // Pass the crash on to the previous default handler
        CrashHandler.defaultHandler?.uncaughtException(thread, throwable)
    }
}
