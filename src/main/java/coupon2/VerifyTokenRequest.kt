/*
 * Public SDK request pairing one verify token with the list of certificate requests sent with it.
 */
package coupon2

import com.huike.nova.sdk.model.domain.request.NovaSdkPublicRequest

class VerifyTokenRequest(
    val verifyToken: String,
    val certificates: ArrayList<VerifyCouponCertificatesRequest>
) : NovaSdkPublicRequest()
