/*
 * Wraps an upstream flow so that each collection runs through a ViewAwareFlowCollector built from
 * the caller's collector and the given view.
 */
package app.capture;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ViewBoundFlow implements Flow {
    public final Flow upstream;
    public final View view;

    public ViewBoundFlow(Flow flow, View view) {
        this.upstream = flow;
        this.view = view;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new ViewAwareFlowCollector(flowCollector, this.view), continuation);
        // A suspended upstream collect returns the suspension marker to the caller; any finished
        // result is reported as Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
