/*
 * Suspends to show the given basic tooltip through its experimental show call.
 */
package issue.reporting.ui

import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.ExperimentalFoundationApi

@OptIn(ExperimentalFoundationApi::class)
suspend fun TooltipShowCoroutine(tooltipState: BasicTooltipState) {
    tooltipState.show()
}
