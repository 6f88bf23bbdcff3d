/*
 * Holds one certificate's encrypted code, certificate id and item order id.
 */
package coupon2

data class VerifyCouponCertificatesRequest(
    val encryptedCode: String,
    val certificateId: String,
    val itemOrderId: String,
) {

    /**
     * Replaces the data-class toString so the printed name is the longer Douyin-prefixed one,
     * while still showing all three fields.
     */
    override fun toString(): String {
        return "NovaSdkDouyinVerifyCouponCertificatesRequest(" +
                "encryptedCode=$encryptedCode, " +
                "certificateId=$certificateId, " +
                "itemOrderId=$itemOrderId" +
                ")"
    }
}
