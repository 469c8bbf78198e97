package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode$Companion;

import kotlin.jvm.functions.Function2;

public abstract class ComposeNodeHelper {

    /**
     * The measure policy goes through composer, and the resolved locals through localsComposer,
     * which may be a different composer.
     */
    public static Function2 setLayoutNodeState(
            final ComposeUiNode$Companion companion,
            final Composer composer,
            final MeasurePolicy measurePolicy,
            final Composer localsComposer,
            final CompositionLocalMap resolvedCompositionLocals) {
        Updater.set_impl(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl(localsComposer, resolvedCompositionLocals, companion.getSetResolvedCompositionLocals());
        // The composite key hash setter is returned without being applied, so the caller must
        // apply it.
        final Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
        return setCompositeKeyHash;
    }
}
