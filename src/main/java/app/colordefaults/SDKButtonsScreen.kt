/*
 * Draws a floating overlay: a draggable round button, a panel of action buttons, screenshot
 * capture and start and stop controls for screen recording. The overlay's content follows one
 * value, recorderViewModel.statusState: clicks set it, some branches change it during composition,
 * and the next composition shows the new branch. A screenshot goes ScreenshotTaking, then capture
 * of the root view, then ScreenshotTaken, then a fade, then Nothing with navigation to
 * "updateScreenshot". A recording starts the capture service and asks for permission, and the
 * result callback sets SdkInitializer.isRecording. The flags and the captured bitmap live on
 * SdkInitializer, so other screens share them with this one.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.colordefaults

import androidx.compose.material3.ExperimentalMaterial3Api
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.BaseCaptureService
import app.SdkInitializer
import app.core.PrefsStore
import app.core.getDeliverKoinScope
import animation.DeliverCircleButton
import issue.reporting.ui.IssueReportingNavComponents.BasicTooltip
import issue.reporting.ui.InstalledBuildViewModel
import issue.reporting.ui.NavigationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import kotlin.math.roundToInt
import org.koin.compose.viewmodel.koinViewModel

/**
 * Holds no state of its own. The composables read and write the view models and SdkInitializer,
 * and the private helpers below hold the click logic.
 */
object SDKButtonsScreen {

    /**
     * Root of the overlay. Several branches write statusState during composition, so one click can
     * lead to two or three compositions in a row before the screen settles.
     */
    @Composable
    fun SDKButtonsContent(
        recorderViewModel: ScreenRecorderViewModel = koinViewModel(scope = getDeliverKoinScope()),
        installedBuildViewModel: InstalledBuildViewModel = koinViewModel(scope = getDeliverKoinScope()),
        navigationHolder: NavigationHolder = getDeliverKoinScope().get(),
        prefsStore: PrefsStore = getDeliverKoinScope().get()
    ) {
        // One host is passed to the build-info loader, the issue-created snackbar and the panel
        // buttons, so all their messages appear in the single SnackbarHost at the top of the Box.
        val snackbarHostState = remember { SnackbarHostState() }



        // LaunchedEffect(Unit) runs authentication sync once each time this enters composition
        // with isAuthenticated set. Leaving composition cancels it.
        if (SdkInitializer.isAuthenticated) {
            // Runs on every composition while the flag is set, not once like the effect below.
            println("isUserAuthenticated")
            val authState = remember { mutableStateOf<String?>(null) }
            LaunchedEffect(Unit) {
                // Keyed on Unit, so recompositions do not restart the load. It restarts only when
                // this block leaves composition and comes back.
                BuildInfoLoader(prefsStore, snackbarHostState, authState, installedBuildViewModel).load()
            }
        }

        // The issue-created snackbar is shown once per entry into composition while issueCreatedPending is set.
        if (SdkInitializer.issueCreatedPending) {
            LaunchedEffect(Unit) {
                ShowIssueCreatedSnackbar(snackbarHostState).show()
            }
        }

        // Captured here because the result callback runs outside composition and needs a Context.
        val context = LocalContext.current

        // The launcher must be registered during composition. It is registered on every path,
        // before any branch can return early.
        val startForResultRecord = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleRecordingResult(
                recorderViewModel, context, result
            )
        }

        // Assigned again on each composition, which puts this screen's launcher on the view model.
        recorderViewModel.startForResult = startForResultRecord
        // isRecording is set by handleRecordingResult. While it stays true, every composition forces
        // RecordInProgress, which shows the stop button.
        if (SdkInitializer.isRecording) {
            // Writing state during composition schedules another composition. That composition
            // lands in the RecordInProgress branch.
            recorderViewModel.statusState.value = RecordStatus.RecordInProgress
        }

        // The screen is dimmed only while the panel is open and nothing is in progress. For
        // example, Open with RecordInProgress gives alpha 0.0, and Open with Nothing gives 0.5.
        val backgroundColor = Color.Black.copy(
            alpha = if (recorderViewModel.panelState.value == PanelState.Open && recorderViewModel.statusState.value == RecordStatus.Nothing) 0.5f
            else 0.0f
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
            contentAlignment = Alignment.TopStart
        ) {
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.fillMaxWidth(),
                snackbar = { data ->
                    Snackbar(
                        modifier = Modifier
                            .padding(8.dp)
                            .padding(bottom = 16.dp)
                    ) {
                        Text(
                            text = data.visuals.message,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            color = Color.White
                        )
                    }
                }
            )

            // Each branch draws one stage. ScreenshotTaken and RecordSaved also move the status
            // back to Nothing.
            when (recorderViewModel.statusState.value) {

                RecordStatus.ScreenshotTaking -> {
                    // False on the first composition of this branch, so that composition draws no
                    // capture and no buttons.
                    val start = remember { mutableStateOf(false) }
                    // SideEffect runs after the composition is applied. Setting start then causes
                    // a second composition, and by that time the button column and the dim
                    // background (alpha 0 because the status is not Nothing) are gone from the
                    // tree.
                    SideEffect {
                        start.value = true
                    }

                    // Capture only on the recomposition after the first frame has been applied.
                    if (start.value) {
                        // The root view covers the whole window, not just this composable.
                        val view = LocalView.current.rootView

                        // createBitmap throws if the width or height is 0, for example when the
                        // view has not been laid out yet.
                        val screenshot = Bitmap.createBitmap(
                            view.width, view.height, Bitmap.Config.ARGB_8888
                        )

                        val canvas = Canvas(screenshot)

                        val background = view.background

                        // Paints the window background first, or plain white when there is none.
                        // Without that, transparent areas would come out black or empty in the
                        // bitmap.
                        background?.draw(canvas) ?: canvas.drawColor(android.graphics.Color.WHITE)

                        view.draw(canvas)

                        // The bitmap is kept on SdkInitializer for later screens. The status
                        // change makes the next composition show the notice.
                        SdkInitializer.bitmap = screenshot
                        recorderViewModel.statusState.value = RecordStatus.ScreenshotTaken
                    }

                }

                RecordStatus.ScreenshotTaken -> {
                    // Starting at false with a target of true makes the enter fade run when this
                    // branch first composes.
                    val visibleState = remember {
                        MutableTransitionState(false).apply {
                            targetState = true
                        }
                    }
                    AnimatedVisibility(
                        visibleState = visibleState,
                        enter = fadeIn(
                            animationSpec = tween(
                                durationMillis = 100, delayMillis = 0, easing = LinearOutSlowInEasing
                            )
                        ),
                        exit = fadeOut(
                            animationSpec = tween(
                                durationMillis = 100, delayMillis = 0, easing = LinearOutSlowInEasing
                            )
                        )
                    ) {
                        // A full-screen veil with a two-line notice. It stays up only for the
                        // length of the fade.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(NoticeVeilColor)
                                .background(Color.Transparent),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = "Screenshot was taken!",
                                fontSize = 20.sp,
                                color = NoticeTitleColor,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier
                                    .padding(start = 68.dp, end = 68.dp, top = 465.dp)
                                    .align(Alignment.TopStart),
                                textAlign = TextAlign.Center
                            )
                            Text(
                                text = "Launching the issue reporting window",
                                fontSize = 14.sp,
                                color = NoticeSubtitleColor,
                                fontWeight = FontWeight.Normal,
                                modifier = Modifier
                                    .padding(start = 68.dp, end = 68.dp, top = 8.dp)
                                    .align(Alignment.TopStart),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    // isIdle becomes true once currentState reaches true, after the 100 ms
                    // fade-in. Then the status goes back to Nothing and the app moves to the
                    // screenshot editor, so this runs once per capture.
                    if (visibleState.isIdle) {
                        recorderViewModel.statusState.value = RecordStatus.Nothing
                        navigationHolder.navigateTo("updateScreenshot")
                    }

                }

                // Both statuses use the same column, anchored at the bottom end with 15 dp
                // margins.
                RecordStatus.RecordInProgress,
                RecordStatus.Nothing -> {
                    Column(
                        modifier = Modifier
                            .padding(end = 15.dp, bottom = 15.dp)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.End
                    ) {

                        // During a recording only the stop button shows. The panel and the
                        // floating button are hidden.
                        if (recorderViewModel.statusState.value == RecordStatus.RecordInProgress) {

                            StopRecordingFloatingButtons()

                        } else {
                            // The panel sits above the floating button and expands or shrinks with
                            // panelState.
                            AnimatedVisibility(
                                visible = recorderViewModel.panelState.value == PanelState.Open,
                                enter = fadeIn() + expandVertically(),
                                exit = fadeOut() + shrinkVertically()
                            ) {

                                AuthenticatedButtonsColumn(
                                    snackbarHostState
                                )

                            }
                            SDKFloatingButton()

                        }

                    }

                }

                // The status is reset before navigating, so the next composition does not navigate
                // again.
                RecordStatus.RecordSaved -> {
                    recorderViewModel.statusState.value = RecordStatus.Nothing
                    navigationHolder.navigateTo("declareIssue")
                }
            }


        }
    }

    /**
     * The offsets are remembered here, so the dragged position is lost whenever this button leaves
     * composition, for example while a screenshot is taken.
     */
    @Composable
    fun SDKFloatingButton(
        navigationHolder: NavigationHolder = getDeliverKoinScope().get(),
        recorderViewModel: ScreenRecorderViewModel = koinViewModel(scope = getDeliverKoinScope())
    ) {

        // Pixel offsets. They are read inside the offset lambda, so dragging moves the button in
        // layout without recomposing.
        val offsetX = remember { mutableFloatStateOf(0f) }
        val offsetY = remember { mutableFloatStateOf(0f) }

        // The pointerInput key is Unit, so the handler keeps running across recompositions. It
        // gets the same two states that the offset lambda reads.
        Box(
            modifier = Modifier
                .offset { floatingButtonOffset(offsetX, offsetY, this) }
                .background(Color.Transparent)
                .pointerInput(Unit, DragOffsetHandler(offsetX, offsetY)),
            contentAlignment = Alignment.TopStart
        ) {
            DeliverCircleButton(
                onClick = {
                    onAuthenticationClick(recorderViewModel, navigationHolder)
                },
                color = Color.White,
                icon = {
                    OpenButtonIcon()
                }
            )
        }
    }

    /**
     * Six tooltip-wrapped buttons, stacked from top to bottom in the order below. Three of them
     * only show a "coming soon" snackbar.
     */
    @Composable
    fun AuthenticatedFloatingButtons(
        snackbarHostState: SnackbarHostState,
        navigationHolder: NavigationHolder = getDeliverKoinScope().get(),
        recorderViewModel: ScreenRecorderViewModel = koinViewModel(scope = getDeliverKoinScope())
    ) {
        // Snackbar coroutines started from this scope are cancelled when the panel leaves
        // composition.
        val scope = rememberCoroutineScope()
        val context = LocalContext.current

        BasicTooltip("Screenshot") { DeliverCircleButton(
            icon = { ScreenshotButtonIcon() },
            onClick = { startScreenshot(recorderViewModel) }) }

        // RecordButtonIcon takes its own white tint.
        BasicTooltip("Record screen") { DeliverCircleButton(
            icon = { RecordButtonIcon() },
            onClick = { startRecordingService(recorderViewModel, context) }) }

        BasicTooltip("Network traffic") { DeliverCircleButton(
            icon = { TrafficButtonIcon() },
            onClick = { openNetworkTraffic(scope, snackbarHostState) }) }


        BasicTooltip("Device log") { DeliverCircleButton(
            icon = { LogsButtonIcon() },
            onClick = { openDeviceLog(scope, snackbarHostState) }) }


        BasicTooltip("Previous issue") { DeliverCircleButton(
            icon = { BugsButtonIcon() },
            onClick = { openPreviousIssue(scope, snackbarHostState) }) }


        BasicTooltip("Profile") { DeliverCircleButton(
            icon = { AvatarButtonIcon() },
            onClick = { navigationHolder.navigateTo("profile") }) }


        // Leaves a 5 dp gap between the last panel button and the floating button below it.
        Spacer(Modifier.height(5.dp))
    }

    /**
     * Wraps the panel buttons in a Column aligned to the start.
     */
    @Composable
    private fun AuthenticatedButtonsColumn(
        state: SnackbarHostState
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SDKButtonsScreen.AuthenticatedFloatingButtons(state)
        }
    }

    @Composable
    fun StopRecordingFloatingButtons(
        recorderViewModel: ScreenRecorderViewModel = koinViewModel(scope = getDeliverKoinScope())
    ) {
        val context = LocalContext.current
        // The theme can only be read in composition. The colour is captured here and passed to the
        // icon.
        val primaryColor = MaterialTheme.colorScheme.primary

        DeliverCircleButton(
            color = Color.White,
            icon = { stopRecordingButton(primaryColor) },
            onClick = { stopRecordingService(context, recorderViewModel) })
    }

    @Composable
    private fun stopRecordingButton(color: Color) {
        val context = LocalContext.current
        // The drawable is looked up by the name "stop" at runtime. getIdentifier returns 0 when no
        // such resource exists, and painterResource cannot load that id.
        Icon(
            painter = painterResource(
                id = context.resources.getIdentifier(
                    "stop", "drawable", context.packageName
                )
            ),
            contentDescription = "Floating stop recording action button.",
            tint = { color }
        )
    }

    /**
     * RESULT_OK means capture was granted. isRecording then makes the next composition show
     * RecordInProgress. Any other result clears isRecording, so the buttons return.
     */
    private fun handleRecordingResult(
        recorderViewModel: ScreenRecorderViewModel, context: Context, result: ActivityResult
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            SdkInitializer.isRecording = true
            recorderViewModel.startRecording(context, result)

        } else {
            SdkInitializer.isRecording = false
            // Capture was refused or cancelled, so the service started by startRecordingService is
            // stopped as well.
            context.stopService(Intent(context, BaseCaptureService::class.java))
        }
    }

    /**
     * Rounds each float to the nearest pixel. For example, 12.6f and -3.4f give IntOffset(13, -3).
     */
    private fun floatingButtonOffset(
        offsetX: MutableFloatState, offsetY: MutableFloatState, density: Density
    ): IntOffset = IntOffset(
        x = offsetX.floatValue.roundToInt(),
        y = offsetY.floatValue.roundToInt()
    )

    /**
     * With isAuthenticated set, a tap toggles the panel. Otherwise it opens authentication. This when is an
     * expression, so any new PanelState value needs a branch here.
     */
    private fun onAuthenticationClick(recorderViewModel: ScreenRecorderViewModel, navigationHolder: NavigationHolder) {
        if (SdkInitializer.isAuthenticated) {
            recorderViewModel.panelState.value = when (recorderViewModel.panelState.value) {
                PanelState.Closed -> PanelState.Open
                PanelState.Open -> PanelState.Closed
            }
        } else {
            navigationHolder.navigateTo("authentication")
        }
    }

    /**
     * Closing the panel and switching the status together make the next composition show no
     * buttons and no dim background, so the capture that follows does not include them.
     */
    private fun startScreenshot(recorderViewModel: ScreenRecorderViewModel) {
        recorderViewModel.panelState.value = PanelState.Closed
        recorderViewModel.statusState.value = RecordStatus.ScreenshotTaking
    }

    private fun startRecordingService(recorderViewModel: ScreenRecorderViewModel, context: Context) {
        recorderViewModel.panelState.value = PanelState.Closed

        val serviceIntent = Intent(context, BaseCaptureService::class.java)
        // On API levels below 26 this code starts no service. The capture request below is still
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        }

        recorderViewModel.requestScreenCapture(context)
    }

    private fun stopRecordingService(
        context: Context, recorderViewModel: ScreenRecorderViewModel
    ) {
        // The stop request goes to the same service class as the start, told apart by the ACTION
        // extra set to "STOP".
        val serviceIntent = Intent(context, BaseCaptureService::class.java)
        serviceIntent.putExtra("ACTION", "STOP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        }
        // The view model is told to stop after the service has been sent the stop intent.
        recorderViewModel.stopRecording()
    }

    /**
     * show() suspends until the snackbar is dismissed, so it needs a coroutine. This and the next
     * two helpers show the same message.
     */
    private fun openNetworkTraffic(scope: CoroutineScope, state: SnackbarHostState) {
        scope.launch {
            ComingSoonSnackbar(state).show()
        }
    }

    private fun openDeviceLog(scope: CoroutineScope, state: SnackbarHostState) {
        scope.launch {
            ComingSoonSnackbar(state).show()
        }
    }

    private fun openPreviousIssue(scope: CoroutineScope, state: SnackbarHostState) {
        scope.launch {
            ComingSoonSnackbar(state).show()
        }
    }
}
