/*
 * Paints a drawing surface and a swatch-based color picker. DrawBox hosts a Compose canvas inside
 * a ComposeView wrapped by AndroidView. It passes drag and tap positions to the controller, then
 * draws the background bitmap and each of the controller's paths as smoothed strokes. ColorRange
 * lays out one dot per swatch group in rows of fixed width through ColorRow, and can show the
 * selected group's shades above it through SubColorRow, with both sections animated by
 * ChangeVisibility. The selected color and its group live in ColorRange's remembered state, go
 * down to the rows as selectedColor, and come back up through click callbacks.
 */
package app.capture

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import animation.MaterialPalette

/**
 * The canvas draws in a fixed order: background first, then paths in list order, so later strokes
 * cover earlier ones and all strokes cover the image.
 */
@Composable
fun DrawBox(
    drawController: DrawController,
    modifier: Modifier = Modifier,
    backgroundImage: Bitmap,
    bitmapCallback: (ImageBitmap?, Throwable?) -> Unit,
    sizeCallback: (Int, Int) -> Unit = { _, _ -> }
) {
    // The factory below runs once; these states, named as the parameters, let the view it builds
    // read the latest bitmap, controller and callbacks that a recomposition passes.
    val drawController by rememberUpdatedState(drawController)
    val backgroundImage by rememberUpdatedState(backgroundImage)
    val bitmapCallback by rememberUpdatedState(bitmapCallback)
    val sizeCallback by rememberUpdatedState(sizeCallback)
    AndroidView(
        factory = { context ->
            ComposeView(context).apply {
                setContent {
                    // Keyed on the controller and callbacks, so the View and callbacks are handed
                    // over again only when a different one is passed.
                    LaunchedEffect(drawController, bitmapCallback, sizeCallback) {
                        // this@apply is the ComposeView that hosts the canvas below, so the
                        // controller gets the view that actually shows the drawing together with
                        // the callbacks.
                        drawController.passBitmapCallback(this@apply, bitmapCallback, sizeCallback)
                    }

                    // The caller's modifier sizes the AndroidView; the canvas fills it.
                    Canvas(
                        modifier = Modifier.fillMaxSize()
                            .clipToBounds()
                            .pointerInput(Unit) {
                                // Drag start and every move report the absolute pointer position
                                // inside the canvas, and the per-event drag amount is ignored. The
                                // end of the gesture is reported separately through onDragEnd.
                                detectDragGestures(
                                    onDragStart = { offset ->
                                        drawController.onDrag(offset)
                                    },
                                    onDrag = { change, _ ->
                                        drawController.onDrag(change.position)
                                    },
                                    onDragEnd = {
                                        drawController.onDragEnd()
                                    }
                                )
                            }
                            .pointerInput(Unit) {
                                // A tap is fed to the controller as a single position followed at
                                // once by an end, the same calls a drag makes, just with one
                                // position.
                                detectTapGestures(
                                    onTap = { offset ->
                                        drawController.onDrag(offset)
                                        drawController.onDragEnd()
                                    }
                                )
                            }
                    ) {
                        // The bitmap is stretched to the canvas size without keeping its aspect
                        // ratio, and it is converted with asImageBitmap on every draw pass.
                        drawImage(
                            image = backgroundImage.asImageBitmap(),
                            dstSize = IntSize(size.width.toInt(), size.height.toInt())
                        )
                        drawController.paths.forEach { path ->
                            val points = path.points
                            val androidPath = Path()

                            // Smooth the stroke with quadratic curves through the midpoints of consecutive points
                            if (points.size > 1) {
                                // Trace for points (0,0), (10,0), (20,10): move to (0,0); at i=1
                                // lastPoint is still null, so only (10,0) is stored; at i=2 the
                                // midpoint is (15,5), giving quadraticTo(10,0,15,5); then a line
                                // to (20,10). Two points give a plain straight segment, and fewer
                                // than two leave the Path empty.
                                androidPath.moveTo(points[0].x, points[0].y)
                                var lastPoint: Offset? = null
                                for (i in 1 until points.size) {
                                    val point = points[i]
                                    lastPoint?.let { last ->
                                        val mid = Offset((point.x + last.x) / 2, (point.y + last.y) / 2)
                                        if (i == 1) {
                                            androidPath.lineTo(mid.x, mid.y)
                                        } else {
                                            androidPath.quadraticTo(last.x, last.y, mid.x, mid.y)
                                        }
                                    }
                                    lastPoint = point
                                }
                                // Each curve ends at a midpoint, so this closing line carries the
                                // stroke to the real last point.
                                lastPoint?.let { androidPath.lineTo(it.x, it.y) }
                            }

                            // Round caps and joins hide the corners between segments, and the
                            // path's alpha is applied on top of its color.
                            drawPath(
                                path = androidPath,
                                color = path.color,
                                alpha = path.alpha,
                                style = Stroke(
                                    width = path.strokeWidth,
                                    cap = StrokeCap.Round,
                                    join = StrokeJoin.Round
                                )
                            )
                        }
                    }
                }
            }
        },
        modifier = modifier
    )
}

/**
 * Dot diameters for unselected and selected swatches; ColorDots animates between them when the
 * selection changes.
 */
val smallDotSize: Dp = 26.dp
val largeDotSize: Dp = 36.dp

/**
 * Uses the same position as ColorRange's default colorIndex, so by default the first group's
 * visible dot starts out selected.
 */
val defaultColor = MaterialPalette.swatchGroups[0][5]

/**
 * Each entry of list is one group of shades, and the row shows colors[colorIndex] for each group,
 * so every group must have an element at colorIndex. Groups are laid out in rows of columns slots.
 * When showShades is set, the selected group's shades appear above the group rows, also in rows of
 * columns slots.
 */
@Composable
fun ColorRange(
    visible: Boolean,
    columns: Int = 8,
    showShades: Boolean = false,
    colorIndex: Int = 5,
    unselectedSize: Dp = smallDotSize,
    selectedSize: Dp = largeDotSize,
    list: List<List<Color>> = MaterialPalette.swatchGroups,
    clickedColor: (Color) -> Unit,
    shadesClickedColor: (Color) -> Unit,
) {
    val density = LocalDensity.current

    // These states are remembered without keys, so passing a different list later does not reset
    // the selection or the shown group.
    val rangeSelectedColor = remember { mutableStateOf(defaultColor) }
    val shadesList = remember { mutableStateOf(list[0]) }
    val rangeVisible = remember { mutableStateOf(true) }

    ChangeVisibility(visible = visible, density = density, content = {
        Column(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 0.dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            if (showShades) {
                ChangeVisibility(rangeVisible.value, density = density, content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The shades start as list[0] while the selection may belong to another
                        // group, so the group containing the selection is looked up here. first
                        // throws if no group contains it, for example when a custom list omits
                        // defaultColor.
                        if (!shadesList.value.contains(rangeSelectedColor.value)) {
                            shadesList.value = list.first { it.contains(rangeSelectedColor.value) }
                        }
                        // Shades wrap into rows of columns, so 10 shades with 8 columns give rows
                        // of 8 and 2, and the short row is padded by SubColorRow.
                        for (rowColors in shadesList.value.chunked(columns)) {
                            // Choosing a shade only changes the selected color; the shade group
                            // stays the same because the shade comes from it.
                            SubColorRow(
                                count = columns,
                                colorRow = rowColors,
                                selectedColor = rangeSelectedColor.value,
                                unselectedSize = unselectedSize,
                                selectedSize = selectedSize,
                                clickedColor = { color: Color ->
                                    rangeSelectedColor.value = color
                                    shadesClickedColor(color)
                                }
                            )
                        }
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(16.dp)
                        )
                    }
                })
            }

            // With 8 columns, 19 groups give rows of 8, 8 and 3, and ColorRow pads the last row so
            // its dots line up with the columns above.
            for (rowColors in list.chunked(columns)) {
                // Choosing a group selects its visible color, makes that group the shades shown
                // above, sets rangeVisible back to true, and only then reports the color upward.
                ColorRow(
                    count = columns,
                    colorRow = rowColors,
                    colorIndex = colorIndex,
                    selectedColor = rangeSelectedColor.value,
                    unselectedSize = unselectedSize,
                    selectedSize = selectedSize,
                    clickedColor = { colors: List<Color>, color: Color ->
                        rangeVisible.value = true
                        rangeSelectedColor.value = color
                        shadesList.value = colors
                        clickedColor(color)
                    }
                )
            }
        }
    })

}

/**
 * Always emits count slots, using a weighted spacer for each slot past the row's end, so every dot
 * gets the same width whatever the row length. A group counts as selected when it contains
 * selectedColor, so it stays highlighted after one of its shades is chosen. A click passes the
 * whole group together with the color shown on its dot.
 */
@Composable
fun ColorRow(
    count: Int,
    colorRow: List<List<Color>>,
    colorIndex: Int,
    selectedColor: Color,
    unselectedSize: Dp,
    selectedSize: Dp,
    clickedColor: (List<Color>, Color) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (i in 0 until count) {
            if (colorRow.size - 1 < i) {
                Spacer(
                    Modifier.weight(1f, fill = true)
                )
                continue
            }

            val colors = colorRow[i]
            ColorDots(
                color = colors[colorIndex],
                selected = colors.contains(selectedColor),
                unselectedSize = unselectedSize,
                selectedSize = selectedSize,
                clickedColor = {
                    clickedColor.invoke(
                        colors,
                        it
                    )
                }
            )
        }
    }
}


/**
 * Same slot layout as ColorRow for single shades, where only exact equality with selectedColor
 * counts as selected.
 */
@Composable
fun SubColorRow(
    count: Int,
    colorRow: List<Color>,
    selectedColor: Color,
    unselectedSize: Dp,
    selectedSize: Dp,
    clickedColor: (Color) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (i in 0 until count) {
            if (colorRow.size - 1 < i) {
                Spacer(
                    Modifier.weight(1f, fill = true)
                )
                continue
            }

            val colors = colorRow[i]
            ColorDots(
                color = colors,
                selected = colors == selectedColor,
                unselectedSize = unselectedSize,
                selectedSize = selectedSize,
                clickedColor = clickedColor
            )
        }
    }
}

/**
 * On enter, the content slides down from 40 dp above its place (converted to pixels with density),
 * expands from the top and fades in from 0.3 alpha. On exit it slides out with the default offset,
 * shrinks toward the top and fades out.
 */
@Composable
fun ChangeVisibility(
    visible: Boolean,
    density: Density,
    content: @Composable() AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            initialOffsetY = { -with(density) { 40.dp.roundToPx() } },
        ).plus(expandVertically(expandFrom = Alignment.Top))
            .plus(fadeIn(initialAlpha = 0.3f)),
        exit = slideOutVertically().plus(shrinkVertically(shrinkTowards = Alignment.Top))
            .plus(fadeOut()),
        content = content
    )
}

/**
 * As a RowScope extension, each button takes an equal weighted share of the row. The icon's size
 * is animated toward the selected or unselected diameter whenever selected changes.
 */
@Composable
fun RowScope.ColorDots(
    color: Color,
    selected: Boolean,
    unselectedSize: Dp = smallDotSize,
    selectedSize: Dp = largeDotSize,
    contentDescription: String? = "",
    clickedColor: (Color) -> Unit,
) {
    val buttonSize = animateDpAsState(
        targetValue = if (selected) selectedSize else unselectedSize,
        label = ""
    )
    IconButton(
        onClick = { clickedColor(color) },
        modifier = Modifier.weight(1f, fill = true),
    ) {
        val context = LocalContext.current
        // The dot drawable is looked up by name at run time on every composition. getIdentifier
        // returns 0 when no such drawable exists, and painterResource cannot load that.
        val resourceId = context.resources.getIdentifier(
            "ic_color",
            "drawable",
            context.packageName
        )
        Icon(
            painter = painterResource(resourceId),
            modifier = Modifier
                .size(buttonSize.value),
            contentDescription = contentDescription,
            tint = color
        )
    }
}
