package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Focuses the first empty field among the first five and scrolls to the end.
fun FocusFirstEmptyLambda(
    itemsCopy: SnapshotStateList<String>,
    focusRequesters: ArrayList<FocusRequester>,
    scrollState: ScrollState
): suspend CoroutineScope.() -> Unit = focusFirstEmpty@{
    // Loops over a copy, so later edits to itemsCopy do not change this pass.
    itemsCopy.toList().forEachIndexed { index, digit ->
        if (digit.isEmpty() && index < 5) {
            focusRequesters[index].requestFocus()
            scrollState.animateScrollTo(scrollState.maxValue)
            // Stops at the first empty field; with none at indices 0 to 4, nothing happens.
            return@focusFirstEmpty
        }
    }
}
