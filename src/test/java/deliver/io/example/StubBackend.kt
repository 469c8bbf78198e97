package deliver.io.example

import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.nio.file.Files
import org.json.JSONObject

/** Starts the backend stand-in (stubs/backend.py) once per test JVM and points the SDK's local server at it. */
object StubBackend {
    val url: String by lazy { start() }

    private fun start(): String {
        val port = ServerSocket(0).use { it.localPort }
        val store = Files.createTempDirectory("stub-store").toFile()
        val process = ProcessBuilder("python3", "stubs/backend.py", "$port", "stubs/data.json", store.path)
            .redirectErrorStream(true).redirectOutput(File("target/stub-backend-$port.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        repeat(100) {
            try {
                Socket("127.0.0.1", port).close()
                return "http://127.0.0.1:$port".also { System.setProperty("deliver.localServer", it) }
            } catch (e: IOException) {
                Thread.sleep(100)
            }
        }
        error("the backend stand-in did not start")
    }

    /** Everything the stand-in stored since it started. */
    fun stored(): JSONObject = JSONObject(URL("$url/_stub/stored").readText())
}
