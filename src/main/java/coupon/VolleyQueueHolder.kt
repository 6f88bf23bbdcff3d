/*
 * Holds the single Volley queue that requests are added to.
 */
package coupon

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import status.applicationContext

object VolleyQueueHolder {
    private var queue: RequestQueue? = null

    /** Makes the SDK's one request queue, the first time only. */
    @JvmStatic
    @Synchronized
    fun setUp() {
        // Because setUp is synchronized, concurrent first calls still create only one queue.
        if (queue == null) queue = Volley.newRequestQueue(applicationContext())
    }

    @JvmStatic
    fun getQueue(): RequestQueue = queue!!
}
