package deliver.io.example

import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity

/** The example host's one screen: a plain ComponentActivity showing a line of text. */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Example host" })
    }
}
