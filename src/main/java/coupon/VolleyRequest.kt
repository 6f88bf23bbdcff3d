/*
 * A Volley JsonRequest that sends a string body and returns the raw reply text for RequestExecutor
 * to parse.
 */
package coupon

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest

/**
 * POSTs a JSON body and hands on the reply's text; replies are never cached.
 */
class VolleyRequest(
    url: String,
    body: String,
    private val headers: Map<String, String>?,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : JsonRequest<String>(Method.POST, url, body, listener, errorListener) {

    init {
        // Each reply comes from the network, never from Volley's cache.
        setShouldCache(false)
    }

    /**
     * Headers passed in replace Volley's defaults entirely rather than being added to them.
     */
    override fun getHeaders(): Map<String, String> = headers ?: super.getHeaders()

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
        Response.success(String(response.data, Charsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response))
}
