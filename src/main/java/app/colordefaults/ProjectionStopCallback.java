/*
 * When the media projection stops, hands the owning view model to
 * ScreenRecorderViewModel.stopProjection so that its own stop handling runs.
 */
package app.colordefaults;

import android.media.projection.MediaProjection;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final ScreenRecorderViewModel owner;

    public ProjectionStopCallback(ScreenRecorderViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onStop() {
        ScreenRecorderViewModel.stopProjection(this.owner);
    }
}
