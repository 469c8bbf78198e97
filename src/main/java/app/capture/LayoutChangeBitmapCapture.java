/*
 * Captures a view into a bitmap after its next layout pass and resumes a waiting coroutine with
 * the result. On newer APIs it copies the window region under the view with PixelCopy, and
 * PixelCopyListener resumes the continuation on the main looper once the copy finishes. A context
 * that is not an Activity yields no window and ends in an IllegalStateException.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewKt;

import kotlin.coroutines.Continuation;

public final class LayoutChangeBitmapCapture implements View.OnLayoutChangeListener {
    public final Continuation continuation;
    public final Bitmap.Config config;
    public final Context context;
    public final View view;

    public LayoutChangeBitmapCapture(Continuation continuation, Bitmap.Config config, Context context, View view) {
        this.continuation = continuation;
        this.config = config;
        this.context = context;
        this.view = view;
    }

    @Override
    public final void onLayoutChange(View view2, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so that later layout passes cannot resume the same continuation a second
        // time.
        view2.removeOnLayoutChangeListener(this);
        Window window = null;
        // Below API 26 PixelCopy is unavailable, so the view is drawn directly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.continuation.resumeWith(ViewKt.drawToBitmap(view2, this.config));
            return;
        }
        Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
        if (activity != null) {
            window = activity.getWindow();
        }
        if (window != null) {
            // The bitmap takes the stored view's current size and the given config; the copy then
            // fills it.
            Bitmap createBitmap = Bitmap.createBitmap(this.view.getWidth(), this.view.getHeight(), this.config);
            int[] location = new int[2];
            // The copy rectangle is the view's size offset by its position in the window, so a
            // 200x100 view at (10, 50) covers (10, 50) to (210, 150).
            view2.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            PixelCopy.request(window, new Rect(x, y, this.view.getWidth() + x, this.view.getHeight() + y), createBitmap, new PixelCopyListener(this.continuation, createBitmap), new Handler(Looper.getMainLooper()));
            return;
        }
        throw new IllegalStateException("Can't get window from the Context");
    }
}
