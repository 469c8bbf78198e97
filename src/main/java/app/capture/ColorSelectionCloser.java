package app.capture;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores the color in colorState and the model, then sets visibleState false.
 */
public final class ColorSelectionCloser implements Function1 {
    public final MutableState colorState;
    public final ColorPickerModel model;
    public final MutableState visibleState;

    public ColorSelectionCloser(MutableState mutableState, ColorPickerModel colorPickerModel, MutableState mutableState2) {
        this.colorState = mutableState;
        this.model = colorPickerModel;
        this.visibleState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        long color = ((Color) obj).unbox_impl();
        this.colorState.setValue(Color.box_impl(color));
        this.model.selectedColor.setValue(Color.box_impl(color));
        // Set last so both color states already hold the new value when visibility changes.
        this.visibleState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
