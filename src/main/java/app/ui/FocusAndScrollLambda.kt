/*
 * Builds a coroutine block that, only when shouldRequest is true, requests focus and then animates
 * the scroll to its maximum; otherwise it does nothing.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

fun FocusAndScrollLambda(
    focusRequester: FocusRequester,
    scrollState: ScrollState,
    shouldRequest: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    if (shouldRequest.value) {
        focusRequester.requestFocus()
        scrollState.animateScrollTo(scrollState.maxValue)
    }
}
