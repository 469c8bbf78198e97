package deliver.io.example

import android.graphics.Bitmap
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.SdkInitializer
import app.core.KoinSetup
import deliver.io.sdk.issueReporting.domain.models.Criticality
import issue.reporting.ui.NavigationHolder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class DeclareIssueTest : StandInHostTest() {
    @Test
    fun submitSendsFieldsScreenshotAndRecordingForInstalledBuild() {
        compose.launchSignedInHost()
        val record = File(RuntimeEnvironment.getApplication().filesDir, "videos/record.mp4")
        record.parentFile!!.mkdirs()
        record.writeBytes(ByteArray(64) { it.toByte() })
        SdkInitializer.outputFile = record
        compose.openDeclareIssue(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))

        // The build card shows the installed build's pipeline and commit, and no other values.
        compose.onNodeWithText("pipeline-1").assertExists()
        compose.onNodeWithText("a1b2c3d").assertExists()
        compose.onNodeWithText("62005").assertDoesNotExist()
        compose.onNodeWithText("d4b37090").assertDoesNotExist()

        // A '/' in the title does not take the screenshot out of the storage folder.
        compose.fillIssue("Crash on save/load", "The app closes when saving")
        compose.onNodeWithText("Play recording").performScrollTo().performClick()
        compose.onNodeWithText("Play recording").assertDoesNotExist()
        compose.onNodeWithText("Submit").performScrollTo().performClick()

        compose.waitUntil(10_000) { StubBackend.stored().getJSONArray("issues").length() == 1 }
        val issue = StubBackend.stored().getJSONArray("issues").getJSONObject(0)
        assertEquals("build-1", issue.getString("buildId"))
        assertEquals("Crash on save/load", issue.getString("title"))
        assertEquals("The app closes when saving", issue.getString("description"))
        assertEquals("HIGH", issue.getString("criticality"))
        assertEquals(1, issue.getJSONArray("screenshots").length())
        assertTrue(issue.getJSONArray("screenshots").getString(0).endsWith("Crash on save_load_screenshot_0"))
        assertEquals(1, issue.getJSONArray("records").length())
        assertTrue(issue.getJSONArray("records").getString(0).endsWith("record.mp4"))
        compose.waitUntil(10_000) { compose.shows("Issue correctly created !") }
    }
}

/** Hands the SDK an edited screenshot and opens the declare-issue page, as the screenshot editor does. */
fun ComposeTestRule.openDeclareIssue(screenshot: Bitmap) {
    SdkInitializer.bitmap = screenshot
    runOnUiThread { KoinSetup.koin.get<NavigationHolder>().navigateTo("declareIssue") }
    // The installed build is looked up on opening; its card shows once found.
    waitUntil(10_000) { shows("Tracker issue") }
}

fun ComposeTestRule.fillIssue(title: String, description: String) {
    onNodeWithText("Title").performTextInput(title)
    onNodeWithText("Description").performTextInput(description)
    // One radio button per criticality, in the enum's order.
    onAllNodes(isSelectable())[Criticality.HIGH.ordinal].performScrollTo().performClick()
}
