/*
 * Holds the store, goods and coupon results of a scan. Subclasses set the coupon's type, check the
 * coupon and supply the order ids. The three fields are private and have no setters here.
 */
package garnedor;

import com.huike.nova.sdk.model.domain.response.DouyinScanCodeGoodsResponse;
import com.huike.nova.sdk.model.domain.response.DouyinScanCodeStoreResponse;

import org.jetbrains.annotations.Nullable;

public abstract class GarneDorBase<T> {
    @Nullable
    private DouyinScanCodeStoreResponse storeInfo;
    @Nullable
    private DouyinScanCodeGoodsResponse goods;
    @Nullable
    private T coupon;

    @Nullable
    public final DouyinScanCodeStoreResponse getStoreInfo() {
        return this.storeInfo;
    }

    @Nullable
    public final DouyinScanCodeGoodsResponse getGoods() {
        return this.goods;
    }

    @Nullable
    public final T getCoupon() {
        return this.coupon;
    }

    public abstract boolean verifyCoupon(@Nullable T item);

    /**
     * Returns false without calling verifyCoupon when goods is null; otherwise the subclass
     * decides the result, and the coupon it gets may itself be null.
     */
    public final boolean validate() {
        return this.goods != null && verifyCoupon(this.coupon);
    }

    @Nullable
    public abstract String getItemOrderId();

    @Nullable
    public abstract String getOrderId();
}
