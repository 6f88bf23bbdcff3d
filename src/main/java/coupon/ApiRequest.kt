/*
 * Each backend call is an ApiRequest subclass naming its path and reply class. RequestExecutor
 * appends the path to the configured server address and parses the payload as responseClass.
 */
package coupon

import com.huike.nova.sdk.model.domain.request.NovaSdkInputScanRequest
import com.huike.nova.sdk.model.domain.request.NovaSdkScanCouponRequest
import com.huike.nova.sdk.model.domain.response.DouyinScanCodeResponse

/**
 * Binds a backend path to its request type [Q] and response type [R].
 */
open class ApiRequest<Q, R>(val path: String, val responseClass: Class<R>)

/**
 * Camera scans send the link's encrypted_data and out_order_no here, while typed codes go to
 * input-scan; both replies share DouyinScanCodeResponse.
 */
class ScanCodeService : ApiRequest<NovaSdkScanCouponRequest, DouyinScanCodeResponse>(
    "/api/auth-provider-coupon/scan-coupon", DouyinScanCodeResponse::class.java
)

class InputScanService : ApiRequest<NovaSdkInputScanRequest, DouyinScanCodeResponse>(
    "/api/auth-provider-coupon/input-scan", DouyinScanCodeResponse::class.java
)
