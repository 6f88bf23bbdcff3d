/*
 * Binds GarneDorViewModel's live data to the scan screen's coupon and result panels. A scan reply
 * fills the coupon panel and starts the coupon info query; a verify result swaps the coupon panel
 * for the result panel. The latest reply is kept so the verify button can send it. All buttons go
 * through the activity's throttled click binding, which drops a second click within a second.
 */
package com.huike.nova.sdk.ui.douyin.presenter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.huike.nova.sdk.R
import com.huike.nova.sdk.model.domain.response.DouyinScanCodeResponse
import feedback.FeedbackOwner
import status.formatPrice
import status.getString
import status.showAlertDialog
import status.toHtml
import status.toIntOrZero
import tap.TapListener
import tap.TicketVerifyActionHandler
import ui.ViewHolderBase

/**
 * Shows a scanned coupon on the scan screen, verifies it after the confirm alert, and offers to
 * scan again or close once verified.
 */
class DouyinExecuteTicketVerifyPresenter(@JvmField val activity: FeedbackOwner) : ViewHolderBase(activity.mRootView) {
    /**
     * The presenter shares the activity's view model, so the replies it observes are those
     * produced by the activity's requests.
     */
    private val viewModel = activity.viewModel
    private var reply: DouyinScanCodeResponse? = null

    init {
        // Updates reach these observers only while the activity is at least started, and the
        // observers are removed when it is destroyed.
        viewModel.scanCodeResult.observe(activity) { it?.let(::showCoupon) }
        viewModel.couponInfo.observe(activity) { findView<TextView>(R.id.tv_coupon_info).text = it?.description.toHtml() }
        viewModel.verifyResult.observe(activity) {
            findView<TextView>(R.id.tv_verify_result).text =
                getString(R.string.nova_sdk_verify_success, it?.verifiedCount ?: 0)
            findView<View>(R.id.ll_coupon).visibility = View.GONE
            findView<View>(R.id.ll_result).visibility = View.VISIBLE
        }
        activity.bindThrottledClick(findView(R.id.btn_verify)) { confirmVerify() }
        val handler = TicketVerifyActionHandler(this)
        // TicketVerifyActionHandler receives this presenter and an action name, either rescan or
        // close.
        activity.bindThrottledClick(findView(R.id.btn_confirm)) { handler.onVerifyAction(it, "rescan") }
        activity.bindThrottledClick(findView(R.id.btn_cancel)) { handler.onVerifyAction(it, "close") }
    }

    private fun showCoupon(reply: DouyinScanCodeResponse) {
        this.reply = reply
        // With no certificates, the goods and store texts are left empty and the count shows 0.
        val certificates = reply.coupon?.certificates.orEmpty()
        val first = certificates.firstOrNull()
        findView<TextView>(R.id.tv_goods).text = first?.goods?.title
        findView<TextView>(R.id.tv_price).text = first?.goods?.price.formatPrice()
        findView<TextView>(R.id.tv_store).text = first?.storeInfo?.storeName
        findView<TextView>(R.id.tv_count).text =
            getString(R.string.nova_sdk_valid_count, certificates.count { it.validate() })
        findView<View>(R.id.ll_result).visibility = View.GONE
        findView<View>(R.id.ll_coupon).visibility = View.VISIBLE
        // The second request, for the coupon's HTML description, goes out only after a scan reply
        // is shown.
        viewModel.queryCouponInfo(reply.coupon?.orderId, first?.itemOrderId)
    }

    private fun confirmVerify() {
        // Before any scan reply arrives, the verify button does nothing.
        val reply = reply ?: return
        showAlertDialog(activity, TapListener {
            // The quantity is read when the alert is confirmed, not when verify was tapped.
            val quantity = findView<EditText>(R.id.et_quantity).text.toString().toIntOrZero()
            viewModel.verifyCertificates(quantity, reply)
        })
    }

    fun close() {
        activity.finish()
    }
}
