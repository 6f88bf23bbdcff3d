/*
 * Drives the SDK end to end the way a host app would, inside Robolectric. setUpHost prepares the
 * context, server address, camera permission and media. The scheme action opens the scan screen,
 * showToCamera feeds it one preview frame, and waitFor pumps the main looper until the backend
 * replies reach the views. Every step runs on the test thread, so order matters: the config must
 * hold serverUrl before any request is built, and each click needs looper idling before its
 * effects can be read. The helpers are top-level so ScanScreenTest can reuse them.
 */
package example

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.CouponBackend
import com.fshows.android.stark.scheme.SchemeData
import com.google.common.eventbus.Subscribe
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huike.nova.sdk.NovaSdkInitializer
import com.huike.nova.sdk.R
import com.huike.nova.sdk.eventbus.NovaSdkEvent
import config.NovaSdkConfigHolder
import eventbus.EventBusManager
import feedback.FeedbackOwner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import scheme.GarneDorSchemeAction
import java.time.Duration

/**
 * A host app, run under Robolectric: it starts the backend stand-in, hands the SDK its context and
 * the server address, opens the SDK by scheme link, shows the scan screen's camera a QR code of a
 * share link, and verifies through the screen's own buttons.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() = CouponBackend().use { backend ->
        val app = setUpHost(backend)
        val subscriber = object {
            @Subscribe
            fun onEvent(event: NovaSdkEvent) = println("host heard ${event.javaClass.simpleName}")
        }
        // Registered before the scheme link so that no SDK event of the run is missed.
        EventBusManager.register(subscriber)

        // The scheme action copies these ids into NovaSdkConfigHolder.config and asks the system
        // to start the scan screen; it does not create the screen, so openScanScreen builds it
        // from the started intent.
        GarneDorSchemeAction().run(app, SchemeData(SCHEME_DATA))
        val screen = openScanScreen(app)
        println("scan screen opened for store ${NovaSdkConfigHolder.config.thirdStoreName}")

        // Decoding runs synchronously inside the preview callback, so the scan request is already
        // under way when this returns.
        showToCamera(screen, SHARE_LINK)
        // Coupon info is requested only after the scan reply is shown, so once this text is
        // filled, both replies have arrived.
        waitFor { screen.text(R.id.tv_coupon_info).isNotEmpty() }
        println("coupon: ${screen.text(R.id.tv_goods)} ${screen.text(R.id.tv_price)} at ${screen.text(R.id.tv_store)}, " +
                "${screen.text(R.id.tv_count)}; ${screen.text(R.id.tv_coupon_info)}")

        screen.findViewById<EditText>(R.id.et_quantity).setText("2")
        screen.findViewById<View>(R.id.btn_verify).performClick()
        // Confirming the alert sends the verify request with the quantity of 2 typed above.
        confirmAlert(screen)
        waitFor { screen.findViewById<View>(R.id.ll_result).isShown }
        println("result: ${screen.text(R.id.tv_verify_result)}")

        // This is the result panel's own btn_confirm; its rescan action finishes this screen and
        // starts a fresh scan screen.
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        idleMain()
        println("scan again: screen closed ${screen.isFinishing}, new scan screen ${shadowOf(screen).nextStartedActivity?.component?.className}")
        EventBusManager.unregister(subscriber)
    }

    companion object {
        val SCHEME_DATA = mapOf(
            "novaAppId" to "app-1", "poiId" to "poi-1", "thirdStoreId" to "store-1", "thirdOperatorId" to "op-1",
            "thirdOperatorName" to "Li", "thirdStoreName" to "West", "thirdUid" to "uid-1"
        )
        const val SHARE_LINK =
            "https://developer.toutiao.com/api/apps/trade/v2/share?app_id=tt1&encrypted_data=ENC-A-1001&out_order_no=OUT-1001"
    }
}

/** The host's part: the SDK's context and server, the camera permission, and the beep's media. */
fun setUpHost(backend: CouponBackend): Application {
    val app = RuntimeEnvironment.getApplication()
    NovaSdkInitializer.init(app)
    NovaSdkConfigHolder.config.serverUrl = backend.url
    // Because the permission is already granted, onResume opens the camera at once instead of
    // asking for it.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    // Every data source gets an empty media info, so the beep's player can be prepared and started
    // under Robolectric.
    ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo() }
    // The scan line's fade loops forever: draw frames only as the clock moves, or idling never ends.
    ShadowChoreographer.setPaused(true)
    return app
}

/** Creates the screen that the SDK asked the system to start. */
fun openScanScreen(app: Application): FeedbackOwner =
    Robolectric.buildActivity(FeedbackOwner::class.java, shadowOf(app).nextStartedActivity).setup().get()

/** Hands the screen's camera one NV21 preview frame showing a QR code of [text]. */
fun showToCamera(screen: FeedbackOwner, text: String) {
    val camera = screen.camera!!
    val size = camera.parameters.previewSize
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
    // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes: a
    // 640x480 frame is 307200 + 153600 = 460800 bytes. A chroma value of 128 means no colour.
    val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
    for (y in 0 until size.height) for (x in 0 until size.width) {
        // Dark modules become luma 0 and light ones 255, so the decoder sees a black-on-white
        // code.
        frame[y * size.width + x] = if (matrix[x, y]) 0 else 255.toByte()
    }
    // This calls the screen's onPreviewFrame directly, on this thread.
    shadowOf(camera).invokePreviewCallback(frame)
}

/** Taps the confirm button of the alert that the screen shows. */
fun confirmAlert(screen: FeedbackOwner) {
    idleMain()
    // The tag is the one showAlertDialog uses. Idling first lets the asynchronous fragment
    // transaction that shows the alert run.
    val alert = screen.supportFragmentManager.findFragmentByTag("TAG_ALERT_DIALOG_FRAGMENT")!!
    alert.requireView().findViewById<View>(R.id.btn_confirm).performClick()
}

/** Moves the clock one frame on and runs what is due on the main looper. */
fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** Runs the main looper, where replies are delivered, until [condition] holds (10 s at most). */
fun waitFor(condition: () -> Boolean) {
    // The deadline uses wall-clock time because Volley delivers replies from its own threads, not
    // on Robolectric's clock.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idleMain()
        if (condition()) return
        // Fails with IllegalStateException "timed out" once 10 s of real time have passed.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Sleeping gives the network threads time to finish before the next idle.
        Thread.sleep(10)
    }
}

fun FeedbackOwner.text(id: Int) = findViewById<TextView>(id).text.toString()
