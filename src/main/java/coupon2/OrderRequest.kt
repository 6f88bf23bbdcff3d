/*
 * Request holding an order id and item order id, built on NovaSdkPublicRequest with true.
 */
package coupon2

import com.huike.nova.sdk.model.domain.request.NovaSdkPublicRequest

class OrderRequest(
    val orderId: String,
    val itemOrderId: String
) : NovaSdkPublicRequest(true)
