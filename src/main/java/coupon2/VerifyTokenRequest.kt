package coupon2

import com.huike.nova.sdk.model.domain.request.NovaSdkPublicRequest

class VerifyTokenRequest(
    verifyToken: String,
    certificates: ArrayList<VerifyCouponCertificatesRequest>
) : NovaSdkPublicRequest()
