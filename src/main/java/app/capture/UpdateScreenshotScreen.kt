/*
 * Builds an editing screen where the user draws over the screenshot held in SdkInitializer.bitmap
 * and then hands the result on to the "declareIssue" route. updateScreenshotContent owns all UI
 * state and passes it to the Scaffold slots: the top bar saves, the bottom bar edits, and the
 * content draws. The bottom bar only flips the sheet flags and calls the DrawController.
 * screenLayout reads those flags to show the sheet with the color or size picker. Those pickers
 * write back to colorValue, brushSize and the controller's strokeWidth. SdkInitializer.bitmap must
 * be non-null before this screen is composed, because screenLayout unwraps it with !!.
 */
package app.capture

import android.graphics.Bitmap
import android.widget.SeekBar
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.SdkInitializer
import app.core.getDeliverKoinScope
import animation.DeliverCircleButton
import animation.DeliverSecondaryButton
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateless holder of the composables; every piece of state is created in updateScreenshotContent
 * and passed down as MutableState parameters.
 */
object UpdateScreenshotScreen {

    /**
     * Entry composable. The ViewModel is resolved from the Koin scope returned by
     * getDeliverKoinScope, and it is used only for navigation after an edited bitmap comes back
     * from DrawBox.
     */
    @Composable
    fun updateScreenshotContent(
        viewModel: ConfigViewModel = koinViewModel(scope = getDeliverKoinScope()),
    ) {
        // Undo and redo taps act only while these flags are true; they start true here and nothing
        // in this file changes them.
        val undoVisibility = remember { mutableStateOf(true) }
        val redoVisibility = remember { mutableStateOf(true) }
        // At most one of these two sheet flags is true after a toggleSheet call, and the bottom
        // sheet is shown while either one is true.
        val colorSheetVisibility = remember { mutableStateOf(false) }
        val sizeSheetVisibility = remember { mutableStateOf(false) }
        // The current stroke color tints the brush icon in the controls bar and the thumb of the
        // stroke-width seekbar.
        val colorValue = remember { mutableStateOf(defaultColor) }
        // Starts at 10 and becomes the seekbar's progress when the size sheet opens.
        val brushSize = remember { mutableIntStateOf(10) }
        // Remembered so that the same controller, with its paths and undo history, survives
        // recomposition and is shared by the top bar, content and bottom bar.
        val drawController = remember { DrawController() }

        Surface {
            Scaffold(
                content = { innerPadding ->
                    screenLayout(colorSheetVisibility,
                        sizeSheetVisibility,
                        drawController,
                        viewModel,
                        brushSize,
                        colorValue,
                        innerPadding)
                },
                topBar = {
                    saveButtonLayout(drawController)
                },
                bottomBar = {
                    controlsPanel(
                        drawController = drawController,
                        undoVisibility = undoVisibility,
                        redoVisibility = redoVisibility,
                        colorValue = colorValue,
                        sizeSheetVisibility = sizeSheetVisibility,
                        colorSheetVisibility = colorSheetVisibility,
                    )
                },
            )
        }
    }

    /**
     * Lays out the drawing surface and, below it, the modal sheet that holds the color and size
     * pickers.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun screenLayout(
        colorSheetVisibility: MutableState<Boolean>,
        sizeSheetVisibility: MutableState<Boolean>,
        drawController: DrawController,
        viewModel: ConfigViewModel,
        brushSize: MutableIntState,
        colorValue: MutableState<Color>,
        innerPadding: PaddingValues,
    ) {
        Box(Modifier
            .padding(innerPadding)
            .fillMaxSize(),
            contentAlignment = Alignment.Center) {

            // Available height in dp: screen height minus the Scaffold paddings, each truncated to
            // a whole dp, minus a 10 dp margin. For example, 800 - 64 - 120 - 10 = 606.
            val height = LocalConfiguration.current.screenHeightDp -
                    innerPadding.calculateTopPadding().value.toInt() -
                    innerPadding.calculateBottomPadding().value.toInt() -
                    10

            println("screenHeightDp=${LocalConfiguration.current.screenHeightDp}")
            println("height=$height")

            // Fit the screenshot to the available height, keeping its aspect ratio
            val width =
                (height * (SdkInitializer.bitmap!!.width.toFloat() / SdkInitializer.bitmap!!.height)).toInt()

            // Throws if SdkInitializer.bitmap was cleared before this composes.
            val bitmap = SdkInitializer.bitmap!!

            val w = bitmap.width.toFloat()
            val h = bitmap.height.toFloat()

            // For a 1080x2400 bitmap and a height of 606, scaledW = 0.45 * 606 = 272.7, which
            // truncates to 272; this matches the width used for the box. createScaledBitmap throws
            // if either size comes out at zero or less.
            val scaledH = height
            val scaledW = (w / h * scaledH).toInt()

            val bitmapToDraw =
                Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true)

            // The final lambda receives the edited image. A null image is ignored and the screen
            // stays as it is. Otherwise the image replaces the shared bitmap before navigating, so
            // the next route reads the edited version.
            DrawBox(
                drawController,
                Modifier
                    .fillMaxHeight()
                    .width(width.dp)
                    .padding(0.dp, 5.dp, 0.dp, 5.dp),
                bitmapToDraw,
                { imageBitmap, _ ->
                    imageBitmap?.asAndroidBitmap()?.let { editedBitmap ->
                        SdkInitializer.bitmap = editedBitmap
                        viewModel.navigationHolder.navigateTo("declareIssue")
                    }
                },
            )
        }

        // Dismissing the sheet clears both flags, so it cannot reopen with the other picker left
        // active.
        if (colorSheetVisibility.value || sizeSheetVisibility.value) {
            ModalBottomSheet(
                onDismissRequest = {
                    colorSheetVisibility.value = false
                    sizeSheetVisibility.value = false
                },
            ) {
                bottomSheetContent(
                    colorSheetVisibility,
                    drawController,
                    sizeSheetVisibility,
                    brushSize,
                    colorValue,
                )
            }
        }
    }

    /**
     * Bottom bar: a rounded dark-gray card around controlsBar, with 25 dp side and 20 dp vertical
     * outer padding.
     */
    @Composable
    fun controlsPanel(
        drawController: DrawController,
        undoVisibility: MutableState<Boolean>,
        redoVisibility: MutableState<Boolean>,
        colorValue: MutableState<Color>,
        sizeSheetVisibility: MutableState<Boolean>,
        colorSheetVisibility: MutableState<Boolean>,
    ) {
        Column(
            modifier = Modifier
                .padding(25.dp,
                         20.dp,
                         25.dp,
                         20.dp
                )
                .shadow(1.dp,
                        RoundedCornerShape(25.dp)
                )
                .background(
                    color = Color.DarkGray,
                    shape = RoundedCornerShape(25.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each button toggles its own sheet and closes the other one.
            controlsBar(
                drawController = drawController,
                onColorClick = { toggleSheet(colorSheetVisibility, sizeSheetVisibility) },
                onSizeClick = { toggleSheet(sizeSheetVisibility, colorSheetVisibility) },
                undoVisibility = undoVisibility,
                redoVisibility = redoVisibility,
                colorValue = colorValue,
            )
        }
    }

    /**
     * Both pickers are always composed here; the visibility flags decide which one actually shows.
     */
    @Composable
    fun bottomSheetContent(
        colorSheetVisibility: MutableState<Boolean>,
        drawController: DrawController,
        sizeSheetVisibility: MutableState<Boolean>,
        brushSize: MutableIntState,
        colorValue: MutableState<Color>,
    ) {

        // remember(drawController) keeps the same selection objects across recompositions and
        // rebuilds them only if a different controller is passed.
        ColorRange(colorSheetVisibility.value,
            showShades = true,
            clickedColor = remember(drawController) {
                ColorSelectionUpdater(colorValue, drawController)
            },
            shadesClickedColor = remember(drawController) {
                ColorSelectionCloser(colorValue, drawController, colorSheetVisibility)
            })

        // A chosen width is stored both in brushSize, to restore the seekbar, and in the
        // controller's strokeWidth as a Float, and it also closes the size sheet.
        customSeekbar(sizeSheetVisibility.value,
            progress = brushSize.intValue,
            foregroundColor = MaterialTheme.colorScheme.primary.toArgb(),
            backgroundColor = colorValue.value.toArgb(),
            onProgressChanged = {
                brushSize.intValue = it
                drawController.strokeWidth.value = it.toFloat()
                sizeSheetVisibility.value = false
            })
    }

    /**
     * Wipes both the drawn paths and the redo history, so redo has nothing to bring back after a
     * reset.
     */
    fun clearDrawing(
        drawController: DrawController,
    ) {
        drawController.paths.clear()
        drawController.undonePaths.clear()
        // tryEmit does not suspend. The lists are already cleared when the value goes out on
        // updates.
        drawController.updates.tryEmit("-")
    }

    /**
     * Example: with color open and size closed, a size tap gives size=true and color=false, and a
     * second size tap gives both false.
     */
    fun toggleSheet(
        sheetVisibility: MutableState<Boolean>,
        otherSheetVisibility: MutableState<Boolean>,
    ) {
        sheetVisibility.value = !sheetVisibility.value
        otherSheetVisibility.value = false
    }

    @Composable
    fun controlsBar(
        drawController: DrawController,
        onColorClick: () -> Unit,
        onSizeClick: () -> Unit,
        undoVisibility: MutableState<Boolean>,
        redoVisibility: MutableState<Boolean>,
        colorValue: MutableState<Color>,
    ) {

        Row(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // getIdentifier looks up drawables by name in the app's own package at runtime and
            // returns 0 when no drawable has that name.
            val undoIcon =
                LocalContext.current.resources.getIdentifier("undo",
                                                             "drawable",
                                                             LocalContext.current.packageName)
            menuItems(undoIcon, "undo", Color.White) {
                // The tap is still received while the flag is false; it simply does nothing.
                if (undoVisibility.value) {
                    drawController.undo()
                }
            }

            val redoIcon =
                LocalContext.current.resources.getIdentifier("redo",
                                                             "drawable",
                                                             LocalContext.current.packageName)
            menuItems(redoIcon, "redo", Color.White) {
                if (redoVisibility.value) {
                    drawController.redo()
                }
            }

            val resetIcon =
                LocalContext.current.resources.getIdentifier("trash",
                                                             "drawable",
                                                             LocalContext.current.packageName)
            menuItems(resetIcon, "reset", Color.White) {
                clearDrawing(drawController)
            }

            val colorIcon =
                LocalContext.current.resources.getIdentifier("brush",
                                                             "drawable",
                                                             LocalContext.current.packageName)
            // The only icon not tinted white; it shows the current stroke color.
            menuItems(colorIcon, "stroke color", colorValue.value) {
                onColorClick()
            }

            val sizeIcon = LocalContext.current.resources.getIdentifier("stroke",
                                                                        "drawable",
                                                                        LocalContext.current.packageName)
            menuItems(sizeIcon, "stroke size", Color.White) {
                onSizeClick()
            }
        }
    }

    /**
     * RowScope receiver, so it can only be called inside a Row such as the one in controlsBar.
     */
    @Composable
    fun RowScope.menuItems(
        icon: Int,
        desc: String,
        tint: Color,
        onClick: () -> Unit,
    ) {
        DeliverCircleButton(
            {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = desc,
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp),
                    tint = tint
                )
            },
        ) {
            onClick()
        }
    }

    /**
     * progress defaults to maxProgress (200) when it is not given. Values arrive as Ints in the
     * range 0 to maxProgress.
     */
    @Composable
    fun customSeekbar(
        isVisible: Boolean,
        maxProgress: Int = 200,
        progress: Int = maxProgress,
        foregroundColor: Int,
        backgroundColor: Int,
        onProgressChanged: (Int) -> Unit,
    ) {
        val density = LocalDensity.current
        // On enter the bar slides in from 40 dp above, expands from its top edge and fades in from
        // 0.3 alpha.
        AnimatedVisibility(
            visible = isVisible,
            enter = slideInVertically(
                initialOffsetY = { with(density) { -40.dp.roundToPx() } }
            ) + expandVertically(
                expandFrom = Alignment.Top
            ) + fadeIn(
                initialAlpha = .3f
            ),
            exit = slideOutVertically() + shrinkVertically() + fadeOut()
        ) {
            val context = LocalContext.current

            Column(
                modifier = Modifier
                    .height(100.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier
                        .padding(12.dp,
                                 0.dp,
                                 0.dp,
                                 0.dp,
                        ),
                    text = "Stroke Width",
                )
                // factory creates the platform SeekBar once, and update runs again on each
                // recomposition to push in the latest colors, progress and callback.
                AndroidView(
                    factory = {
                        SeekBar(context)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    update = {
                        it.apply {

                            // SRC_ATOP tints only the drawable's opaque pixels: the track takes
                            // the theme primary color and the thumb takes the stroke color.
                            progressDrawable.colorFilter =
                                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                    foregroundColor,
                                    BlendModeCompat.SRC_ATOP)

                            thumb.colorFilter =
                                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                    backgroundColor,
                                    BlendModeCompat.SRC_ATOP)

                            // max is set before progress because the platform clamps progress to
                            // the current max; a progress of 150 set while max was still 100 would
                            // be stored as 100.
                            max = maxProgress
                            this.progress = progress

                            // Replaced on every update, so the listener always calls the newest
                            // onProgressChanged and never one captured from an earlier
                            // composition.
                            setOnSeekBarChangeListener(SeekBarProgressListener(
                                onProgressChanged,
                                this@apply))

                        }
                    }
                )
            }
        }
    }

    /**
     * Top bar with a single Save button, left-aligned.
     */
    @Composable
    fun saveButtonLayout(drawController: DrawController) {
        Column(verticalArrangement = Arrangement.Center,
               horizontalAlignment = Alignment.Start,
               modifier = Modifier
                   .fillMaxWidth()
                   .padding(10.dp)
        ) {
            DeliverSecondaryButton(
                Modifier
                    .wrapContentWidth(),
                "Save",
            ) {
                // Sends the requested bitmap format on the controller's saveRequests without
                // suspending; the edited image comes back through the callback passed to DrawBox
                // in screenLayout.
                drawController.saveRequests.tryEmit(Bitmap.Config.ARGB_8888)
            }
        }
    }
}
