/*
 * Holds two composable lambdas created once and reused, each keyed by a fixed integer that is also
 * used for its trace events. Each render method either skips its group or runs a body that only
 * opens and closes a trace section, so neither emits any UI. Both return Unit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class ComposableSingletons {

    /**
     * The false argument creates the lambda untracked, so it is not recorded for recomposition
     * when it is invoked.
     */
    public static final ComposableLambda coreComponentsLambda1 = ComposableLambdaKt.composableLambdaInstance(
            -156823190,
            false,
            (Function2<Composer, Integer, Unit>) (given0, given1) -> renderCoreComponentsLambda1(given0, given1)
    );

    public static final Unit renderCoreComponentsLambda1(Composer composer, int changed) {
        // Low two bits of changed equal to 2 mark the inputs as unchanged, and bit 0 is passed on
        // as the second flag. For example, changed=2 yields false as the first argument, so unless
        // the composer still decides to execute, the group is skipped. changed=0 or 1 yields true,
        // and the body runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-156823190, changed, -1, "deliver.io.core.presentation.ComposableSingletons$CoreComponentsKt.lambda$-156823190.<anonymous> (CoreComponents.kt:166)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final ComposableLambda coreComponentsLambda2 = ComposableLambdaKt.composableLambdaInstance(
            -251798061,
            false,
            (Function2<Composer, Integer, Unit>) (given0, given1) -> renderCoreComponentsLambda2(given0, given1)
    );

    /**
     * Same skip-or-trace pattern as the first render method, under key -251798061.
     */
    public static final Unit renderCoreComponentsLambda2(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-251798061, changed, -1, "deliver.io.core.presentation.ComposableSingletons$CoreComponentsKt.lambda$-251798061.<anonymous> (CoreComponents.kt:172)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
