package issue.reporting.ui

import androidx.compose.foundation.BasicTooltipState

/**
 * show suspends, so this must be called from a coroutine.
 */
suspend fun TooltipShowCoroutine(tooltipState: BasicTooltipState) {
    tooltipState.show()
}
