/*
 * Whenever the attachment options flag becomes true, the attachment field gets focus and the
 * scroll container animates smoothly to its end.
 */
package app.color

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

@Composable
fun FocusAndScrollEffectAlt(
    attachmentFocusRequester: FocusRequester,
    scrollState: ScrollState,
    showAttachmentOptions: MutableState<Boolean>
) {
    LaunchedEffect(showAttachmentOptions.value) {
        if (showAttachmentOptions.value) {
            attachmentFocusRequester.requestFocus()
            // maxValue is read when the scroll starts, so content that grows the column afterwards
            // may lie below where it stops.
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }
}
