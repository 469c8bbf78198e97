/*
 * Turns a Retrofit call into a flow that enqueues the call when collected and emits one ApiResult.
 */
package api

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.Callback

fun <T : Any> Call<T>.asFlow(): Flow<ApiResult> = flow {
    val channel = Channel<ApiResult>(Channel.BUFFERED)
    val onFailureCallback: (ErrorResult) -> Unit = { error ->
        channel.trySend(error)
    }
    val onSuccessCallback: (SuccessResult) -> Unit = { result ->
        channel.trySend(result)
    }
    this@asFlow.enqueue(
        ResultCallback(
            onFailureCallback = onFailureCallback,
            onSuccessCallback = onSuccessCallback
        ) as Callback<T>
    )
    // Suspends until either callback sends a result, then emits that single result and completes.
    emit(channel.receive())
}
