package json

import com.huike.nova.sdk.constants.enums.NovaApiErrorCodes
import java.io.Serializable

open class NovaApiResponse<T : Any> : Serializable {

    companion object {
        @JvmStatic
        val isSuccess: Boolean
            get() = "" == NovaApiErrorCodes.Success.code
    }
}
