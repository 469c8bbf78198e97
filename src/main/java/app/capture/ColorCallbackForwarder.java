/*
 * Stores each picked color in a Compose state first and then passes it on to the wrapped callback,
 * so readers of that state already see the new color when the callback runs.
 */
package app.capture;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColorCallbackForwarder implements Function1 {
    public final Function1 callback;
    public final MutableState colorState;

    public ColorCallbackForwarder(Function1 callback, MutableState colorState) {
        this.callback = callback;
        this.colorState = colorState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a Color fails this cast.
        Color color = (Color) obj;
        this.colorState.setValue(color);
        this.callback.invoke(color);
        return Unit.INSTANCE;
    }
}
