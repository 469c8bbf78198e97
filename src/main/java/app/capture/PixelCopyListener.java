package app.capture;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * Turns PixelCopy's callback into a coroutine result; SafeContinuation allows only one resume, so
 * this listener must fire once.
 */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final Continuation continuation;

    public PixelCopyListener(Continuation safeContinuation, Bitmap bitmap) {
        this.continuation = safeContinuation;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        // 0 means the copy succeeded; anything else resumes with a failure
        if (result == 0) {
            Continuation safeContinuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // The bitmap given at construction is the copy destination, so it now holds the
            // pixels.
            safeContinuation.resumeWith(this.bitmap);
            return;
        }
        Continuation safeContinuation2 = this.continuation;
        Result.Companion companion2 = Result.Companion;
        // The PixelCopy result code is dropped; only a fixed message reaches the caller.
        safeContinuation2.resumeWith(ResultKt.createFailure(new RuntimeException("Bitmap generation failed")));
    }
}
