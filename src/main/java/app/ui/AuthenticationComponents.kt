package app.ui

import android.content.Context
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.core.getDeliverKoinScope
import app.camera.CameraComponents
import animation.MaterialPalette
import animation.DeliverBody
import animation.DeliverButton
import animation.DeliverLoading
import animation.AppTypography
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text

/**
 * A singleton that holds the user interface Composables of the authentication feature.
 *
 * This class holds a set of UI Composables that create user-interface units of the
 * page comprising the layout of the [authentication page][AuthenticationComponents.authenticationContent].
 */
object AuthenticationComponents {

    /**
     * Represents the authentication page consisting of a UI layout controlled by the [AuthenticationViewModel].
     *
     * Creates the authentication form that contains a username input and a security code input section,
     * a busy indicator shown while the authentication request runs, and a snackbar to signal errors to the user.
     *
     * Resets the form when the authentication fails, validates the entered data and starts the
     * authentication request.
     *
     * @param viewModel An instance of the [AuthenticationViewModel] controlling the core logic.
     * @param authenticationSuccess Signal listener for when user credentials are fed properly.
     *
     * @see AuthenticationViewModel
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun authenticationContent(viewModel: AuthenticationViewModel = koinViewModel(scope = getDeliverKoinScope()), authenticationSuccess: () -> Unit) {
        // Reading the value here recomposes the page whenever it changes; null means no result
        // yet, so neither branch below runs.
        val isCredentialsValid = viewModel.isCredentialsValid.value
        val showScanner = remember { mutableStateOf(false) }
        val username = remember { mutableStateOf("") }
        val usernameError = remember { mutableStateOf(false) }
        val securityCodeError = remember { mutableStateOf(false) }
        val usernameFocusRequester = remember { FocusRequester() }
        val emptyList = listOf("", "", "", "", "", "")
        // Six slots to match maxLength in securityCodeInput, which reads code[index] for indices 0
        // to 5.
        val securityCode = remember { mutableStateListOf("", "", "", "", "", "") }
        val authenticationForm = rememberScrollState()

        // The state of a possible bark to be shown in case of failure by the side of the remote
        // server to provide authentication credentials.
        val snackbarHostState = remember { SnackbarHostState() }
        val coroutineScope = rememberCoroutineScope()

        // The constant key makes the credential check run once each time the page enters
        // composition, not on every recomposition.
        LaunchedEffect(null) {
            try {
                viewModel.checkCredentials()
            } catch (e: Exception) {
                coroutineScope.launch {
                    println(">>>: Unable to launch async effect for credentials check: ${e.message}")
                }
            }
        }

        Surface {
            when (isCredentialsValid) {
                true -> {
                    LaunchedEffect(null) { authenticationSuccess() }
                }
                false -> {
                    // The constant key shows the snackbar once each time the false branch enters
                    // composition, not once per recomposition while the value stays false.
                    LaunchedEffect(null) {
                        coroutineScope.launch {
                            snackbarHostState.showSnackbar(
                                actionLabel = "Authentication Failed",
                                message = "Sorry, unable to authenticate with provided credentials",
                            )
                            }

                        // reset the username and the security code input fields.
                        username.value = ""
                        // The list is cleared and then refilled with six empty strings rather than
                        // replaced, so securityCodeInput keeps the same live list and every index from
                        // 0 to 5 stays readable.
                        securityCode.clear()
                        securityCode.addAll(emptyList)
                    }
                }
                else -> {
                    // do nothing
                }
            }

            // The loading indicator takes the place of the whole form, so the inputs leave
            // composition while a request runs and come back once isLoading turns false.
            if(isCredentialsValid != true && viewModel.isLoading.value) {
                DeliverLoading()
            }
            else if(isCredentialsValid != true) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(authenticationForm)
                        .padding(50.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // input deliver logo.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The logo is looked up by name at runtime, so a drawable with this name
                        // must exist in the app package.
                        val imageId = LocalContext.current.resources.getIdentifier(
                            "deliver_logo_do_not_override", "drawable", LocalContext.current.packageName)
                        Image(painter = painterResource(imageId), contentDescription = "",
                            modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Crop)
                    }

                    Column(horizontalAlignment = Alignment.Start) {
                        DeliverBody(text = "Username or email")

                        // Any edit clears the mandatory-field error.
                        BasicTextField(value = username.value,
                            onValueChange = { username.value = it
                                usernameError.value = false },
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(1.dp, Color.DarkGray, RoundedCornerShape(10.dp))
                                .focusRequester(usernameFocusRequester),
                            textStyle = AppTypography.typography.bodyLarge,
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(TextFieldDefaults.contentPaddingWithoutLabel()),
                                ) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The text area and the QR icon share one row inside the
                                        // bordered field, and tapping the icon opens the scanner
                                        // sheet below.
                                        innerTextField()

                                        Icon(
                                            painter = painterResource(LocalContext.current.resources.getIdentifier("qrcode", "drawable", LocalContext.current.packageName).toInt()),
                                            contentDescription = "Floating take screenshot action button.",
                                            modifier = Modifier
                                                .scale(1.3f)
                                                .clickable { showScanner.value = true }
                                        )
                                    }
                                }
                            },
                        )

                        if (usernameError.value) {
                            DeliverBody(text = "Username or email is mandatory", color = MaterialTheme.colorScheme.error)

                            // Keyed on the error flag, so this runs when the error appears. It
                            // focuses the username field and scrolls the form 200 px up from its
                            // current position.
                            LaunchedEffect(usernameError.value) {
                                usernameFocusRequester.requestFocus()
                                authenticationForm.animateScrollTo(authenticationForm.value - 200)
                                usernameError.value = true
                            }
                        }

                        Spacer(modifier = Modifier.height(25.dp))
                        DeliverBody(text = "Security Code")

                        // Any edit in a code slot clears the security code error, whatever value
                        // was typed.
                        securityCodeInput(
                            securityCode, authenticationForm, securityCodeError.value, { securityCodeError.value = false })
                    }

                    DeliverButton(Modifier.fillMaxWidth(), "Sign in") {
                        // An empty username stops sign-in before the security code is checked, so
                        // both errors are never raised by the same tap.
                        if (username.value.isEmpty()) usernameError.value = true
                        else {
                            val codeList = securityCode.toList()
                            when {
                                // Each slot holds at most one digit because securityCodeInput
                                // stores only empty or single-digit values, so this fails only
                                // when some slot is still empty.
                                codeList.any { e -> e.isEmpty() || !e[0].isDigit() } -> {
                                    securityCodeError.value = true
                                }
                                else -> {
                                    // send authentication request to the remote server
                                    val usernameToAuth = username.value
                                    // Six slots "1","2","3","4","5","6" are joined into "123456".
                                    val securityCodeToAuth = securityCode.joinToString("")

                                    // Set before the request starts so the next recomposition
                                    // shows the indicator instead of the form.
                                    viewModel.isLoading.value = true

                                    // a coroutine scope dedicated to authentication.
                                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                                        // Runs on the IO dispatcher inside the view model's scope,
                                        // so the request runs off the main thread and is tied to
                                        // the view model rather than to this composable.
                                        viewModel.authenticate(usernameToAuth, securityCodeToAuth)
                                    }
                                }
                            }
                        }
                    }
                }

                // The sheet is composed only while the form is shown, so it is dropped while
                // loading or once credentials are valid.
                if(showScanner.value) {
                    // get the context and lifecycle from Compose
                    val context = LocalContext.current
                    val lifecycleOwner = LocalLifecycleOwner.current
                    ModalBottomSheet(onDismissRequest = {
                        showScanner.value = false
                    }) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            DeliverBody(text = "Scan the QRcode")

                            // Display PreviewView
                            previewViewComposable(context, lifecycleOwner) { barcode ->
                                showScanner.value = false
                                // A scanned code replaces the username and clears its error, and
                                // the scanner closes first.
                                username.value = barcode
                                usernameError.value = false
                            }
                        }
                    }
                }
            }
        }

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.fillMaxWidth(),
            // custom snack bar styling
            snackbar = { data ->
                Snackbar(
                    snackbarData = data,
                    containerColor = MaterialTheme.colorScheme.scrim,
                    contentColor = MaterialTheme.colorScheme.surface,
                    actionContentColor = MaterialTheme.colorScheme.error
                )
            }
        )
    }

    /**
     * Represents the control responsible for the input and validation of a security code.
     *
     * This is a row of six text fields that only accept a single digit each.
     *
     * Moves the focus to the next empty field as the user enters digits and, when an error is
     * shown, to the first empty field.
     *
     * @param code A live list of every security code characters the used has entered across the 6 inputs.
     * @param scrollState The scroll state of the authentication form.
     * @param showError Declares whether the security code has to show an error to the user.
     * @param onChange Called with the new value whenever one of the inputs changes.
     */
    @Composable
    fun securityCodeInput(code: SnapshotStateList<String>, scrollState: ScrollState,
                          showError: Boolean, onChange: (String) -> Unit) {
        val maxLength = 6
        val screenCodeFocusRequesters = List(maxLength) { FocusRequester() }

        Column (horizontalAlignment = Alignment.Start){
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                repeat(maxLength) { index ->
                    // masks the entered digits
                    val passwordVisualRestriction = PasswordVisualTransformation()
                    val modifier = Modifier
                        .weight(1f)
                        .border(1.dp, Color.DarkGray, RoundedCornerShape(10.dp))
                        .focusRequester(screenCodeFocusRequesters[index])
                        .focusProperties {
                            // The last slot has no next target, so forward focus stops there.
                            if (index < maxLength - 1) {
                                next = screenCodeFocusRequesters[index + 1]
                            }
                        }

                    // defining the characteristics of the security code input
                    val codeKeyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
                    val codeTextStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center)

                    // Code input digits are to be filled by the time the sign in button is clicked.
                    OutlinedTextField(
                        value = code[index],
                        onValueChange = { value ->
                            onChange(value)
                            if (value.length <= 1 && value.all { it.isDigit() }) {
                                // Only an empty value or a single digit is stored, so pasting "12"
                                // or typing a letter leaves the slot unchanged, even though
                                // onChange has already been called.
                                code[index] = value

                                // Focus moves to the first empty slot in the whole row, not simply
                                // the next one. With slots 0, 1 and 3 filled, typing into slot 2
                                // moves focus to slot 4. A digit typed into the last slot moves
                                // nothing.
                                if (value.isNotEmpty() && index < maxLength - 1) {
                                    val nextEmptyIndex = code.indexOfFirst { it.isEmpty() }
                                    if (nextEmptyIndex != -1) {
                                        screenCodeFocusRequesters[nextEmptyIndex].requestFocus()
                                    }
                                }
                            }
                        },

                        // start defining the security code UI component
                        modifier = modifier,
                        textStyle = codeTextStyle,
                        singleLine = true,
                        visualTransformation = passwordVisualRestriction,
                        keyboardOptions = codeKeyboardOptions
                        // the rest are displayed by default.
                    )
                }
            }

            if (showError) {
                DeliverBody(text = "Security code is mandatory", color = MaterialTheme.colorScheme.error)

                // The constant key makes this run once each time the error appears, focusing the
                // first empty slot.
                LaunchedEffect(null) {
                    val emptySlot = code.indexOfFirst { it.isEmpty() }

                    if (emptySlot != -1) {
                        screenCodeFocusRequesters[emptySlot].requestFocus()

                        scrollState.animateScrollTo(scrollState.value - 200)
                    }
                }
            }
        }
    }

    /**
     * Displays a preview of the camera feed inside a
     * [card's animated border][cardWithAnimatedBorder] once the scanner content is shown.
     *
     * @param context A reference [context][Context] that specifies the origin of the app.
     * @param lifecycleOwner Declares the object whose lifecycle must be observed for camera usage
     *  cycling.
     * @param callback The function executed when a string gets captured by the QR code scanner.
     *
     * @see cardWithAnimatedBorder
     */
    @Composable
    fun previewViewComposable(context: Context, lifecycleOwner: LifecycleOwner, callback: (String) -> Unit) {
        val showScannerContent = remember { mutableStateOf(false) }

        // The key is a remembered state object, so this runs once per entry into composition. The
        // camera view is composed only 1000 ms later, so the card appears empty at first.
        LaunchedEffect(showScannerContent) {
            delay(1000)
            showScannerContent.value = true
        }

        Column (horizontalAlignment = Alignment.Start){
            cardWithAnimatedBorder(
                modifier = Modifier
                    .size(250.dp)
                    .clip(RoundedCornerShape(25.dp)),
                ) {
                if (showScannerContent.value) {
                    CameraComponents.CameraView(modifier = Modifier
                        .size(250.dp)
                        .clip(RoundedCornerShape(25.dp)), context = context, lifecycleOwner = lifecycleOwner) { barcode ->
                        println("BarCode scanned")
                        // The raw scanned string is passed through unchanged.
                        barcode?.let(callback)
                    }
                }
            }
        }
    }

    /**
     * Layout composable providing means to display the rich UI inside a Material 3 card.
     *
     * @param modifier Modifier used to place this card to a parent composable.
     * @param onClick Placeholder for the function to execute when the user pointer is clicked.
     * @param borderColors Colors of the rotating border surrounding the card.
     * @param content The composable to place into this card.
     */
    @Composable
    fun cardWithAnimatedBorder(
        modifier: Modifier = Modifier,
        onClick: () -> Unit = {},
        borderColors: List<Color> = listOf(),
        content: @Composable () -> Unit
    ){
        val transition = rememberInfiniteTransition(label = "")

        // One full turn every 1500 ms at constant speed, jumping from 360 back to 0 at each
        // restart.
        val angle = transition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ), label = ""
        )

        // An empty borderColors list falls back to the two palette swatches.
        val brush = if(borderColors.isNotEmpty()) Brush.sweepGradient(borderColors)
        else Brush.sweepGradient(listOf(
            MaterialPalette.swatch01, MaterialPalette.swatch02
        ))

        Surface(
            modifier = modifier.clickable {
                onClick()
            },
            shape = RoundedCornerShape(25.dp)
        ) {
            // a rotating sweep gradient drawn behind the content forms the animated border
            Surface(
                modifier = Modifier
                    .clipToBounds()
                    .fillMaxWidth()
                    .padding(1.dp)
                    .drawWithContent {
                        // The angle is read inside the draw block, so each animation frame only
                        // redraws this layer and does not recompose.
                        val rotationAngle = angle.value
                        val center = center
                        val canvasQuadrantSize = drawContext.size
                        // The rotation is undone in finally, so it applies only to the gradient
                        // circle and never to drawContent below or to later drawing.
                        drawContext.canvas.save()

                        try {
                            drawContext.transform.rotate(rotationAngle, center)

                            // The radius equals the full width, so the rotated circle still covers
                            // every corner. For a 250 dp square the corner is only about 177 dp
                            // from the centre.
                            drawCircle(
                                brush = brush,
                                radius = size.width,
                                blendMode = BlendMode.SrcIn
                            )
                        } finally {
                            drawContext.canvas.restore()
                            drawContext.size = canvasQuadrantSize
                        }

                        // The content is drawn after the gradient, so it paints over it.
                        drawContent()
                    },
                shape = RoundedCornerShape(25.dp),
                color = Color.White
            ) {
                Box(modifier = Modifier.padding(0.dp), contentAlignment = Alignment.TopStart) {
                    content()
                }
            }
        }
    }
}

/**
 * Slot content for a snackbar host; each snackbar is drawn with the error container colors.
 */
val snackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
    snackbarContent(data)
}

@Composable
fun snackbarContent(data: SnackbarData) {
    Snackbar(
        containerColor = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer
    ) {
        snackbarMessageText(data)
    }
}

@Composable
fun snackbarMessageText(data: SnackbarData) {
    Text(text = data.visuals.message)
}

/**
 * Text field decoration box that puts the field at the left and the icon at the far right, aligned
 * to the top.
 */
@Composable
fun textFieldDecoration(innerTextField: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(TextFieldDefaults.contentPaddingWithoutLabel()),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            innerTextField()
            Icon(
                painterResource(
                    LocalContext.current.resources.getIdentifier(
                        "qrcode",
                        "drawable",
                        LocalContext.current.packageName
                    )
                ),
                contentDescription = "Floating take screenshot action button.",
                modifier = Modifier
                    .scale(1.3f)
                    .clickable { }
            )
        }
    }
}

/**
 * The same scaled "qrcode" icon without the surrounding field layout.
 */
@Composable
fun floatingScreenshotButton() {
    Icon(
        painterResource(
            LocalContext.current.resources.getIdentifier(
                "qrcode",
                "drawable",
                LocalContext.current.packageName
            )
        ),
        contentDescription = "Floating take screenshot action button.",
        modifier = Modifier
            .scale(1.3f)
            .clickable { }
    )
}
