package app.capture;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Writes the chosen color to both colorState and the model's selectedColor so the two stay equal.
 */
public final class ColorSelectionUpdater implements Function1 {
    public final MutableState colorState;
    public final ColorPickerModel model;

    public ColorSelectionUpdater(MutableState mutableState, ColorPickerModel colorPickerModel) {
        this.colorState = mutableState;
        this.model = colorPickerModel;
    }

    @Override
    public final Object invoke(Object obj) {
        long color = ((Color) obj).unbox_impl();
        this.colorState.setValue(Color.box_impl(color));
        this.model.selectedColor.setValue(Color.box_impl(color));
        return Unit.INSTANCE;
    }
}
