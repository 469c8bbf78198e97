package deliver.io.example

import android.app.Application
import deliver.io.sdk.all.DeliverAllSDK

/** The example host: the shortest app that starts the SDK, as a host's Application.onCreate does. */
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        DeliverAllSDK.init(this, API_KEY)
    }

    companion object {
        const val API_KEY = "demo-api-key"
    }
}
