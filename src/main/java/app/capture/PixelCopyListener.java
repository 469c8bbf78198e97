/*
 * Finishes a PixelCopy request by resuming the waiting coroutine, either with the target bitmap or
 * with a failure wrapping a RuntimeException. The copy writes into that bitmap, so on success it
 * is itself the result.
 */
package app.capture;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final Continuation continuation;

    public PixelCopyListener(Continuation continuation, Bitmap bitmap) {
        this.continuation = continuation;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        // Any result but SUCCESS resumes with a failure
        if (result == PixelCopy.SUCCESS) {
            this.continuation.resumeWith(this.bitmap);
            return;
        }
        this.continuation.resumeWith(ResultKt.createFailure(new RuntimeException("Bitmap generation failed")));
    }
}
