package deliver.io.sdk.all

import android.app.Application
import app.SdkInitializer
import app.core.BaseSdk
import deliver.io.sdk.monitoring.DeliverMonitoringSDK

/**
 * Combined SDK that initializes the monitoring SDK and the other bundled SDK
 * with the same API key.
 */
object DeliverAllSDK : BaseSdk() {
    override fun initialize(app: Application) {
        println("initialize DeliverAllSDK")

        DeliverMonitoringSDK.init(
            app,
            apiKey
        )

        SdkInitializer.init(app, apiKey)
    }
}
