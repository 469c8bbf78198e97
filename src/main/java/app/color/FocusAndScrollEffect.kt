/*
 * Each time the flag turns true, the attachment field gets focus and the scroll container animates
 * down to its bottom.
 */
package app.color

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

@Composable
fun FocusAndScrollEffect(
    attachmentFocusRequester: FocusRequester,
    scrollState: ScrollState,
    show: MutableState<Boolean>
) {
    // Keyed on the flag's value, so every change restarts the effect; turning false cancels a
    // running scroll and does nothing else.
    LaunchedEffect(show.value) {
        if (show.value) {
            attachmentFocusRequester.requestFocus()
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }
}
