/*
 * Turns a request object into a Volley POST and routes the reply to a set of callbacks. onLoading
 * runs at once; then, on delivery, either onResponse or onError runs, followed by onCompletion.
 */
package coupon

import com.google.gson.Gson
import config.NovaSdkConfigHolder
import error.AccessFailedException
import json.JsonResult
import status.nullToEmpty
import status.toJson

/**
 * onError receives the failure together with its message; onLoading and onCompletion are optional.
 */
class RequestCallbacks<R>(
    val onResponse: (R?) -> Unit,
    val onError: (AccessFailedException, String) -> Unit,
    val onLoading: (() -> Unit)? = null,
    val onCompletion: (() -> Unit)? = null
)

/**
 * Builds the request that POSTs a request object as JSON to the configured server and hands the
 * reply's payload, as [ApiRequest.responseClass], to the callbacks.
 */
class RequestExecutor<Q, R>(
    private val apiRequest: ApiRequest<Q, R>,
    private val headers: Map<String, String>? = null
) {
    /**
     * The returned request is not queued here, so the caller must add it to a queue; onLoading has
     * already run by then.
     */
    fun execute(callbacks: RequestCallbacks<R>, request: Q): VolleyRequest {
        callbacks.onLoading?.invoke()
        return VolleyRequest(
            NovaSdkConfigHolder.config.serverUrl + apiRequest.path,
            request.toJson(),
            headers,
            { body ->
                val result = Gson().fromJson(body, JsonResult::class.java)
                if (result.isSuccess) {
                    callbacks.onResponse(Gson().fromJson(result.data, apiRequest.responseClass))
                } else {
                    callbacks.fail(result.code.nullToEmpty(), result.msg.nullToEmpty())
                }
                callbacks.onCompletion?.invoke()
            },
            { error ->
                callbacks.fail(error.networkResponse?.statusCode?.toString().nullToEmpty(), error.toString())
                callbacks.onCompletion?.invoke()
            }
        )
    }

    /**
     * Wraps the code and message in AccessFailedException and also passes the message on its own.
     */
    private fun RequestCallbacks<R>.fail(code: String, message: String) =
        onError(AccessFailedException(code, message), message)
}
