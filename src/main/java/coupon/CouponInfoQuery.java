/*
 * Binds the coupon-info query endpoint to an OrderRequest body and the response class that the
 * reply is read into.
 */
package coupon;

import com.huike.nova.sdk.model.domain.response.DouyinCouponInfoQueryResponse;

import coupon2.OrderRequest;

public final class CouponInfoQuery extends ApiRequest<OrderRequest, DouyinCouponInfoQueryResponse> {
    public CouponInfoQuery() {
        super("/api/auth-provider-coupon/query-coupon-info", DouyinCouponInfoQueryResponse.class);
    }
}
