/*
 * Builds the Compose form for declaring an issue against the installed build. declareIssueContent
 * keeps each field in remembered state, passes the criticality state to the radio group and the
 * focus requester and play flag to the attachment section, and on Submit hands the current values
 * to CreateIssueAction on a background coroutine. A lifecycle-bound observer on the view model's
 * submitting value moves the user on when it turns true. The screenshot and recording are not
 * owned here: both are read from SdkInitializer, both when drawing and when submitting.
 */
package app.color

import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import animation.DeliverBody
import animation.DeliverButton
import animation.DeliverTitle
import app.SdkInitializer
import app.core.getDeliverKoinScope
import app.ui.CoreComponents
import deliver.io.core.domain.models.Build
import deliver.io.sdk.issueReporting.domain.models.Criticality
import issue.reporting.ui.NavigationHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

object DeclareIssueScreen {

    /**
     * Form for the installed build: title, description, criticality, the edited screenshot and the
     * recording. Once an issue is created it goes back to "sdkButtons"; otherwise the page stays.
     */
    @Composable
    fun declareIssueContent(
        viewModel: DeclareIssueViewModel = koinViewModel(scope = getDeliverKoinScope()),
        navigationHolder: NavigationHolder = getDeliverKoinScope().get(),
    ) {
        // Starts null, so the build card is hidden and Submit does nothing until
        // InstalledBuildLaunchAction, which is handed this state, sets it.
        val installedBuild = remember { mutableStateOf<Build?>(null) }
        InstalledBuildLaunchAction(viewModel, installedBuild)

        // Held with remember rather than rememberSaveable, so these values live only as long as
        // this composition and are not restored if the activity is recreated.
        val title = remember { mutableStateOf("") }
        val description = remember { mutableStateOf("") }
        val criticality = remember { mutableStateOf(Criticality.LOW) }
        val showRecord = remember { mutableStateOf(false) }
        val scrollState = rememberScrollState()
        val attachmentFocusRequester = remember { FocusRequester() }
        // Receives the same requester that the attachment column carries, the page's scroll state
        // and the play flag, so all three are shared with the layout below.
        FocusAndScrollEffect(attachmentFocusRequester, scrollState, showRecord)

        // submitting turns true only when the server created the issue; a failure leaves the page.
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner: a new owner removes the old observer in onDispose before
        // adding a fresh one, so at most one observer per composition can trigger navigation.
        DisposableEffect(lifecycleOwner) {
            val observer = Observer<Boolean> { created ->
                if (created) {
                    // Set before navigateTo, so the flag is already true when the navigation is
                    // requested.
                    SdkInitializer.issueCreatedPending = true
                    navigationHolder.navigateTo("sdkButtons")
                }
            }
            // LiveData gives a newly added observer its current value once the owner is started,
            // so a true that is already stored navigates straight away.
            viewModel.submitting.observe(lifecycleOwner, observer)
            onDispose { viewModel.submitting.removeObserver(observer) }
        }

        val context = LocalContext.current
        Surface(modifier = Modifier.fillMaxSize()) {
            // This column owns scrollState, the same state handed to FocusAndScrollEffect.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(15.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                DeliverTitle(title = "Declare an issue")
                installedBuild.value?.let { build ->
                    CoreComponents.BuildCard(build = build)
                }
                OutlinedTextField(
                    value = title.value,
                    onValueChange = { title.value = it },
                    label = { DeliverBody(text = "Title") },
                    modifier = Modifier.fillMaxWidth()
                )
                // Starts three lines tall and grows as the text wraps.
                OutlinedTextField(
                    value = description.value,
                    onValueChange = { description.value = it },
                    label = { DeliverBody(text = "Description") },
                    minLines = 3,
                    modifier = Modifier.fillMaxWidth()
                )
                criticalityChoice(criticality)
                attachments(attachmentFocusRequester, showRecord)
                // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is
                // cleared rather than when this screen leaves composition. Each tap launches its
                // own call.
                DeliverButton(text = "Submit", onClick = {
                    // Without the installed build there is no build id to report against.
                    installedBuild.value?.let { build ->
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            // The arguments are read inside the coroutine, when it runs on the IO
                            // dispatcher. listOfNotNull turns a missing screenshot or recording
                            // into an empty list, otherwise a one-item list.
                            // criticality.value.value is the same string that labels the chosen
                            // radio button.
                            CreateIssueAction(
                                viewModel,
                                build.id,
                                title.value,
                                description.value,
                                criticality.value.value,
                                listOfNotNull(SdkInitializer.bitmap),
                                listOfNotNull(SdkInitializer.outputFile),
                                context
                            )
                        }
                    }
                })
            }
        }
    }

    @Composable
    private fun criticalityChoice(criticality: MutableState<Criticality>) {
        Column {
            DeliverBody(text = "Criticality", fontWeight = FontWeight.Bold)
            // One radio row per Criticality constant, in declaration order; a row counts as
            // selected by equality with the state, and a click writes straight into the caller's
            // state.
            Criticality.values().forEach { level ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = criticality.value == level,
                        onClick = { criticality.value = level }
                    )
                    DeliverBody(text = level.value)
                }
            }
        }
    }

    /**
     * The edited screenshot and the recording; the recording plays on demand and hides again when
     * it ends.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun attachments(
        attachmentFocusRequester: FocusRequester,
        showRecord: MutableState<Boolean>
    ) {
        // focusRequester comes before focusable so the requester attaches to this column's focus
        // target.
        Column(
            modifier = Modifier
                .focusRequester(attachmentFocusRequester)
                .focusable(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            SdkInitializer.bitmap?.let { bitmap ->
                DeliverBody(text = "Screenshot", fontWeight = FontWeight.Bold)
                // remember keyed on the bitmap converts it again only when SdkInitializer holds a
                // different bitmap object.
                Image(
                    bitmap = remember(bitmap) { bitmap.asImageBitmap() },
                    contentDescription = "Screenshot",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                )
            }
            SdkInitializer.outputFile?.let { record ->
                DeliverBody(text = "Recording", fontWeight = FontWeight.Bold)
                if (showRecord.value) {
                    /**
                     * Same fixed 300dp height as the screenshot, so the player takes a known space
                     * in the scrolling column.
                     */
                    Box(modifier = Modifier.fillMaxWidth().height(300.dp)) {
                        VideoPlayer(record) { showRecord.value = false }
                    }
                } else {
                    DeliverButton(
                        text = "Play recording",
                        icon = {
                            Icon(
                                painter = rememberVectorPainter(Icons.Filled.PlayArrow),
                                tint = ConstantColorProducer(MaterialTheme.colorScheme.onPrimary.value.toLong()),
                                contentDescription = null
                            )
                        },
                        onClick = { showRecord.value = true }
                    )
                }
            }
        }
    }
}
