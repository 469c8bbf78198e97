/*
 * Polls every two seconds without returning, and flushes the log buffer in chunks of 100 whenever
 * a build is ready and device logging is active.
 */
package app.crash

import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.delay

suspend fun logWriterLoop() {
    while (true) {
        if (DeliverMonitoringSDK.isBuildReady() && DeliverMonitoringSDK.device.logIsActive) {
            println("build and device ready, write log every 2 seconds")
            if (LogWriter.logBuffer.size > 0) {
                LogWriter.writeChunks(LogWriter.logBuffer, 100)
            }
        }
        delay(2000)
    }
}
