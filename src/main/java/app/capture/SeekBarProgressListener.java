/*
 * Reports a seek bar's value only when the user lets go of it; the progress and start-tracking
 * callbacks do nothing, so dragging sends no updates.
 */
package app.capture;

import android.widget.SeekBar;

import kotlin.jvm.functions.Function1;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final Function1 callback;
    public final SeekBar seekBar;

    public SeekBarProgressListener(Function1 callback, SeekBar seekBar) {
        this.callback = callback;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar2) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar2) {
        // Reads the bar passed in, or the stored bar when that is null, and boxes the progress as
        // an Integer.
        this.callback.invoke(Integer.valueOf(seekBar2 != null ? seekBar2.getProgress() : this.seekBar.getProgress()));
    }
}
