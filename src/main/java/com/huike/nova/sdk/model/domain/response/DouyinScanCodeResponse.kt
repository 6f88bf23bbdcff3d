/*
 * Shapes of backend JSON payloads that Gson fills. Every field is nullable because any of them may
 * be missing from a reply.
 */
package com.huike.nova.sdk.model.domain.response

import garnedor.GarneDorBase
import status.StatusCodes

class DouyinScanCodeResponse(val coupon: DouyinScanCodeCouponResponse?)

class DouyinScanCodeCouponResponse(
    val verifyToken: String?,
    val orderId: String?,
    val certificates: List<DouyinScanCodeCertificateResponse>?
)

class DouyinScanCodeCertificateResponse(
    val encryptedCode: String?,
    val certificateId: String?,
    private val itemOrderId: String?,
    private val orderId: String?
) : GarneDorBase<DouyinScanCodeCertificateStatus>() {
    /** A certificate can be verified while its status is 1. */
    override fun verifyCoupon(item: DouyinScanCodeCertificateStatus?) = StatusCodes.isSuccessCode(item?.status)

    /**
     * These overrides expose the private ids through GarneDorBase's methods.
     */
    override fun getItemOrderId() = itemOrderId

    override fun getOrderId() = orderId
}

/**
 * status may be null, and verifyCoupon passes it as it is to StatusCodes.isSuccessCode.
 */
class DouyinScanCodeCertificateStatus(val status: Int?)

class DouyinScanCodeStoreResponse(val storeName: String?)

/** [price] is in cents. */
class DouyinScanCodeGoodsResponse(val title: String?, val price: Int?)

class DouyinVerifyCouponResponse(val verifiedCount: Int?)

/** [description] is HTML. */
class DouyinCouponInfoQueryResponse(val description: String?)
