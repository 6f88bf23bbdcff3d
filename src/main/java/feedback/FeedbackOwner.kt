/*
 * The scan screen. It holds the camera between onResume and onPause, decodes each preview frame,
 * and submits the first valid share link to the shared view model; a typed code goes through
 * btn_submit_code instead. A scanning flag stops frame decoding once a link is submitted and is
 * turned back on only when the scan fails. The presenter created in initView draws the replies.
 * initData routes the view model's loading state to the dialog and its error messages to toasts.
 */
package feedback

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.animation.AlphaAnimation
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import barcode.BarcodeDecoder
import com.huike.nova.sdk.R
import com.huike.nova.sdk.ui.douyin.presenter.DouyinExecuteTicketVerifyPresenter
import json.DouyinTicketEntity
import status.DialogCallbackLambda
import status.FunctionObserver
import status.nullToEmpty
import status.showToast
import ui.NovaSdkBaseActivity
import viewmodel.GarneDorViewModel

/**
 * The scan screen: reads share links from the camera, or takes a typed code, and hands them to
 * [GarneDorViewModel]; the coupon and its verifying are shown by [DouyinExecuteTicketVerifyPresenter].
 */
class FeedbackOwner : NovaSdkBaseActivity(R.layout.nova_sdk_activity_scan), Camera.PreviewCallback,
    SurfaceHolder.Callback {

    /**
     * lazy defers creating the view model until first use, when the activity can already serve as
     * its owner.
     */
    val viewModel by lazy { getSdkComponent().getViewModel(GarneDorViewModel::class.java) }
    lateinit var presenter: DouyinExecuteTicketVerifyPresenter
    private val decoder = BarcodeDecoder()
    lateinit var beepPlayer: BeepPlayer
        private set
    var camera: Camera? = null
        private set
    /**
     * True while frames should be decoded. Only a scan error sets it back to true, so after a
     * successful scan, scanning again needs a new screen.
     */
    private var scanning = true

    override fun initView() {
        beepPlayer = BeepPlayer(this)
        presenter = DouyinExecuteTicketVerifyPresenter(this)
        findViewById<SurfaceView>(R.id.sv_preview).holder.addCallback(this)
        bindThrottledClick(findViewById(R.id.btn_submit_code)) {
            viewModel.submitInputScan(findViewById<EditText>(R.id.et_code).text.toString())
        }
        // A 1500 ms fade of the scan line from transparent to opaque.
        val fade = AlphaAnimation(0f, 1f).apply { duration = 1500 }
        fade.setAnimationListener(FadeListener(this))
        findViewById<AppCompatImageView>(R.id.iv_scan_line).startAnimation(fade)
    }

    override fun initData() {
        // The state live data shows and hides the loading dialog, as typedCodeShowsAndHidesLoading
        // checks.
        viewModel.stateLiveData.observe(this, FunctionObserver(DialogCallbackLambda(this)))
        viewModel.scanErrorMessage.observe(this) {
            // A refused scan turns decoding back on, so the next frame with a valid link is
            // submitted again.
            scanning = true
            showToast(it.nullToEmpty())
        }
        // Verify errors only show a toast; decoding stays off.
        viewModel.verifyErrorMessage.observe(this) { showToast(it.nullToEmpty()) }
    }

    override fun onResume() {
        super.onResume()
        // The permission is checked on every resume because the camera is released in each
        // onPause.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            // The answer arrives in onRequestPermissionsResult; a denial leaves the camera closed.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, since a single permission was requested.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) openCamera()
    }

    private fun openCamera() {
        // Avoids a second open while a camera is already held; Camera.open throws if the camera is
        // in use.
        if (camera != null) return
        // Camera.open() returns null when the device has no back-facing camera, which leaves
        // camera null.
        camera = Camera.open()?.apply {
            setPreviewCallback(this@FeedbackOwner)
            startPreview()
        }
    }

    override fun onPause() {
        camera?.apply {
            // The preview callback is removed before release so that no more frames are delivered
            // for a released camera.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        // Clearing the field lets the next onResume open the camera again.
        camera = null
        super.onPause()
    }

    override fun onDestroy() {
        beepPlayer.close()
        super.onDestroy()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The camera draws into the surface only if it was already open when the surface was
        // created.
        camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    /**
     * Submits the first valid share link seen; scanning resumes when the server refuses it.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
        if (!scanning) return
        val size = camera.parameters.previewSize
        // A frame with no code returns here, so Uri.parse only ever receives decoded text.
        val uri = Uri.parse(decoder.decode(data, size.width, size.height) ?: return)
        // Host and path are kept alongside the query parameters, so isValid can tell a share link
        // from another link carrying the same parameters.
        val ticket = DouyinTicketEntity(
            uri.host.nullToEmpty(),
            uri.path.nullToEmpty(),
            uri.getQueryParameter("app_id").nullToEmpty(),
            uri.getQueryParameter("encrypted_data").nullToEmpty(),
            uri.getQueryParameter("out_order_no").nullToEmpty()
        )
        if (ticket.isValid()) {
            // Cleared before submitting, so frames that keep arriving do not send the same link
            // again.
            scanning = false
            beepPlayer.beepAndVibrate()
            viewModel.submitEncryptedScan(ticket.encryptedData, ticket.outOrderNo)
        }
    }

    /**
     * Returns the scan line view, or null if the layout has none.
     */
    fun getFeedbackIcon(): AppCompatImageView? = findViewById(R.id.iv_scan_line)

    companion object {
        private const val REQUEST_CAMERA = 1
    }
}
