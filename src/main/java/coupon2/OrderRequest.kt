package coupon2

import com.huike.nova.sdk.model.domain.request.NovaSdkPublicRequest

class OrderRequest(
    orderId: String,
    itemOrderId: String
) : NovaSdkPublicRequest(true)
