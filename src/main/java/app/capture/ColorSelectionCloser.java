/*
 * Applies a final color choice: the color goes into the local state and into the controller's
 * selected color, then the picker is hidden by setting the visibility state to false.
 */
package app.capture;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColorSelectionCloser implements Function1<Color, Unit> {
    public final MutableState colorState;
    public final DrawController model;
    public final MutableState visibleState;

    public ColorSelectionCloser(MutableState colorState, DrawController model, MutableState visibleState) {
        this.colorState = colorState;
        this.model = model;
        this.visibleState = visibleState;
    }

    @Override
    public final Unit invoke(Color color) {
        this.colorState.setValue(color);
        this.model.selectedColor.setValue(color);
        // Hiding comes last, after both color values hold the new choice.
        this.visibleState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
