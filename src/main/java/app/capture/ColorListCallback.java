/*
 * Turns a one-argument color callback into a two-argument one by sending the list fixed at
 * construction along with every color received.
 */
package app.capture;

import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ColorListCallback implements Function1 {
    public final Function2 callback;
    public final List items;

    public ColorListCallback(Function2 callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws for any argument that is not a Color.
        Color color = (Color) obj;
        this.callback.invoke(this.items, color);
        return Unit.INSTANCE;
    }
}
