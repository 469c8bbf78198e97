/*
 * Stores count as the composer's remembered value, then passes index and block to composer.apply,
 * in that order.
 */
package app.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public abstract class RememberHelper {
    public static void rememberAndApply(int count, Composer composer, int index, Function2 block) {
        composer.updateRememberedValue(count);
        composer.apply(index, block);
    }
}
