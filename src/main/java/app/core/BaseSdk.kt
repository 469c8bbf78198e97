/*
 * Holds the SDK-wide state (key, build number, session and device identity) and runs one-time
 * setup: init stores the key, reads the host app's version code, then calls the subclass's
 * initialize.
 */
package app.core

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import deliver.io.core.domain.models.Device
import java.util.UUID

abstract class BaseSdk {

    private var isInitialized = false

    lateinit var apiKey: String
    lateinit var buildNumber: String
    /**
     * A random UUID chosen when the instance is created, so each BaseSdk instance has its own
     * session id.
     */
    var sessionId: String = UUID.randomUUID().toString()
    var device: Device = Device(Build.DEVICE, Build.MODEL, Build.BRAND)
    lateinit var buildId: String

    fun isBuildReady() = ::buildId.isInitialized

    abstract fun initialize(app: Application)

    fun init(app: Application, apiKey: String) {
        // The flag is set only after initialize returns, so if initialize throws, a later call
        // runs setup again.
        if (isInitialized) return

        this.apiKey = apiKey
        try {
            val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
            buildNumber = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
            println("Init SDK with buildNumber = $buildNumber")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        initialize(app)
        isInitialized = true
    }
}
