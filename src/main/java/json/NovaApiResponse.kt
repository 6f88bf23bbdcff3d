/*
 * Generic envelope of code, message and data; isSuccess is true only when code equals
 * NovaApiErrorCodes.Success's code.
 */
package json

import com.huike.nova.sdk.constants.enums.NovaApiErrorCodes
import java.io.Serializable

open class NovaApiResponse<T : Any> : Serializable {
    val code: String? = null
    val msg: String? = null
    val data: T? = null

    val isSuccess: Boolean
        get() = code == NovaApiErrorCodes.Success.code
}
