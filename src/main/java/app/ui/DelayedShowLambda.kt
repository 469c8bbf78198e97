/*
 * Builds a coroutine block that waits 500 ms, then sets visible to true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

fun DelayedShowLambda(
    visible: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    delay(500)
    visible.value = true
}
