package app.colordefaults

import androidx.compose.ui.graphics.Color

/** Whether the panel of SDK buttons is shown above the floating button. */
enum class PanelState { Open, Closed }

/** What the buttons page is doing: nothing, taking or having taken a screenshot, or recording. */
enum class RecordStatus { Nothing, ScreenshotTaking, ScreenshotTaken, RecordInProgress, RecordSaved }

// The "Screenshot was taken!" notice: a dark veil, its title in white and its subtitle in softer white.
val NoticeVeilColor = Color.Black.copy(alpha = 0.4f)
val NoticeTitleColor = Color.White
val NoticeSubtitleColor = Color.White.copy(alpha = 0.6f)
