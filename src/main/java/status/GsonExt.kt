/*
 * Serialises any value, null included, to JSON with a fresh Gson per call.
 */
package status

import com.google.gson.Gson

    fun Any?.toJson(): String {
        return Gson().toJson(this)
}
