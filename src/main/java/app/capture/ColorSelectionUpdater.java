/*
 * Applies a color choice to the local Compose state and to the controller's selected color so the
 * two stay in step; unlike ColorSelectionCloser it leaves visibility untouched.
 */
package app.capture;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColorSelectionUpdater implements Function1<Color, Unit> {
    public final MutableState colorState;
    public final DrawController model;

    public ColorSelectionUpdater(MutableState colorState, DrawController model) {
        this.colorState = colorState;
        this.model = model;
    }

    @Override
    public final Unit invoke(Color color) {
        this.colorState.setValue(color);
        this.model.selectedColor.setValue(color);
        return Unit.INSTANCE;
    }
}
