/*
 * Pairs the coupon verification endpoint with a VerifyTokenRequest body and the response type that
 * its reply is parsed into.
 */
package coupon;

import com.huike.nova.sdk.model.domain.response.DouyinVerifyCouponResponse;

import coupon2.VerifyTokenRequest;

public final class CouponVerifier extends ApiRequest<VerifyTokenRequest, DouyinVerifyCouponResponse> {
    public CouponVerifier() {
        super("/api/auth-provider-coupon/verify-coupon", DouyinVerifyCouponResponse.class);
    }
}
