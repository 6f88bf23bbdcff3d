/*
 * Sends scan, manual-entry, verification and coupon-detail requests through RequestExecutor, each
 * built around its own service object, and publishes the outcomes to MutableLiveData fields for
 * the UI to observe. Both scan paths write to the same scanCodeResult and scanErrorMessage, so
 * observers cannot tell which path produced a value. verifyCertificates expects a
 * DouyinScanCodeResponse from an earlier scan and turns its valid certificates into a token
 * request. Only manual entry and verification toggle the BaseViewModel loading indicator. Every
 * callback uses postValue, so results can be delivered from any thread.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import com.huike.nova.sdk.eventbus.NovaSdkVerifySuccessEvent
import com.huike.nova.sdk.model.domain.request.NovaSdkInputScanRequest
import com.huike.nova.sdk.model.domain.request.NovaSdkScanCouponRequest
import com.huike.nova.sdk.model.domain.response.DouyinCouponInfoQueryResponse
import com.huike.nova.sdk.model.domain.response.DouyinScanCodeResponse
import com.huike.nova.sdk.model.domain.response.DouyinVerifyCouponResponse
import coupon.CouponInfoQuery
import coupon.CouponVerifier
import coupon.InputScanService
import coupon.RequestCallbacks
import coupon.RequestExecutor
import coupon.ScanCodeService
import coupon2.OrderRequest
import coupon2.VerifyCouponCertificatesRequest
import coupon2.VerifyTokenRequest
import eventbus.postEvent
import status.nullToEmpty
import ui.BaseViewModel

/**
 * Coupon verification ViewModel
 *
 * Manages scanning, verification, and coupon info queries for Douyin coupons.
 */
class GarneDorViewModel : BaseViewModel() {

    /** Scan code result */
    val scanCodeResult = MutableLiveData<DouyinScanCodeResponse?>()

    /** Scan error */
    val scanErrorMessage = MutableLiveData<String?>()

    /** Verify result */
    val verifyResult = MutableLiveData<DouyinVerifyCouponResponse?>()

    /** Verify error */
    val verifyErrorMessage = MutableLiveData<String?>()

    /** Coupon info query result */
    val couponInfo = MutableLiveData<DouyinCouponInfoQueryResponse?>()

    /**
     * Submit scan data to backend
     *
     * @param encryptedData Encrypted scan data
     * @param outOrderNo Out order number
     */
    fun submitEncryptedScan(encryptedData: String, outOrderNo: String) {
        val request = NovaSdkScanCouponRequest(encryptedData, outOrderNo)
        // No onLoading or onCompletion is given, so an encrypted scan shows no loading indicator.
        // A null response posts nothing, which leaves scanCodeResult holding its previous value.
        RequestExecutor(ScanCodeService()).execute(
            callbacks = RequestCallbacks(
                onResponse = { response ->
                    response?.let { scanCodeResult.postValue(it) }
                },
                onError = { _, msg ->
                    scanErrorMessage.postValue(msg)
                }
            ),
            request = request
        ).addRequest()
    }

    /**
     * Submit manual input coupon code
     *
     * @param couponCode Coupon code entered by user
     */
    fun submitInputScan(couponCode: String) {
        val request = NovaSdkInputScanRequest(couponCode)
        // Unlike the encrypted scan, this path calls showLoading when the request starts and
        // hideLoading when it completes.
        RequestExecutor(InputScanService()).execute(
            callbacks = RequestCallbacks(
                onResponse = { response ->
                    response?.let { scanCodeResult.postValue(it) }
                },
                onError = { _, msg ->
                    scanErrorMessage.postValue(msg)
                },
                onLoading = { showLoading() },
                onCompletion = { hideLoading() }
            ),
            request = request
        ).addRequest()
    }

    /**
     * Verify Douyin coupon certificates
     *
     * @param quantity Number of certificates to verify
     * @param scanCodeResp Scan code response
     */
    fun verifyCertificates(quantity: Int, scanCodeResp: DouyinScanCodeResponse) {
        val coupon = scanCodeResp.coupon
        // A missing coupon or token becomes an empty token string, and the verify request is still
        // sent.
        val verifyToken = coupon?.verifyToken ?: ""

        // Build certificate list from the valid certificates, limited to quantity
        val certificates = arrayListOf<VerifyCouponCertificatesRequest>()
        // Certificates are taken in list order after filtering. For example, five certificates
        // with three valid and quantity 2 yield the first two valid ones. A quantity above the
        // valid count yields all of them, and a negative quantity makes take throw
        // IllegalArgumentException.
        coupon?.certificates?.let { certList ->
            for (cert in certList.filter { it.validate() }.take(quantity)) {
                // Each !! throws NullPointerException if a certificate that passed validate()
                // still lacks this field.
                certificates.add(
                    VerifyCouponCertificatesRequest(
                        cert.encryptedCode!!,
                        cert.certificateId!!,
                        cert.itemOrderId!!
                    )
                )
            }
        }

        // The certificate list is empty when the coupon or its certificate list is null.
        val verifyRequest = VerifyTokenRequest(verifyToken, certificates)

        // The success event is posted before verifyResult is set, and it is posted even when the
        // response is null.
        RequestExecutor(CouponVerifier()).execute(
            callbacks = RequestCallbacks(
                onResponse = { response ->
                    NovaSdkVerifySuccessEvent().postEvent()
                    response?.let { verifyResult.postValue(it) }
                },
                onError = { _, msg ->
                    verifyErrorMessage.postValue(msg)
                },
                onLoading = { showLoading() },
                onCompletion = { hideLoading() }
            ),
            request = verifyRequest
        ).addRequest()
    }

    /**
     * Query coupon detail info
     *
     * @param orderId Order ID
     * @param itemOrderId Item order ID
     */
    fun queryCouponInfo(orderId: String?, itemOrderId: String?) {
        val request = OrderRequest(
            orderId.nullToEmpty(),
            itemOrderId.nullToEmpty()
        )
        // Errors are ignored, and no loading callbacks are given, so a failed query leaves
        // couponInfo unchanged with no visible signal.
        RequestExecutor(CouponInfoQuery(), null).execute(
            callbacks = RequestCallbacks(
                onResponse = { response ->
                    response?.let { couponInfo.postValue(it) }
                },
                onError = { _, _ -> },
                onLoading = null,
                onCompletion = null
            ),
            request = request
        ).addRequest()
    }
}
