/*
 * Robolectric tests of the scan screen against CouponBackend that reuse ExampleHost's helpers.
 * JUnit makes a new instance per test, so the field initialisers create a fresh backend, host
 * setup and event subscriber for each test, and tearDown releases them. open runs the scheme
 * action and builds the screen it started; typeCode submits a typed code and waits for the goods
 * text. Because the config object is process-wide, every test fills it again through the scheme
 * action.
 */
package feedback

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import backend.CouponBackend
import com.fshows.android.stark.scheme.SchemeData
import com.huike.nova.sdk.R
import com.huike.nova.sdk.eventbus.NovaSdkVerifyRescanEvent
import com.huike.nova.sdk.eventbus.NovaSdkVerifySuccessEvent
import config.NovaSdkConfigHolder
import dialog.LoadingDialog
import eventbus.EventBusManager
import example.ExampleHost.Companion.SCHEME_DATA
import example.ExampleHost.Companion.SHARE_LINK
import example.confirmAlert
import example.idleMain
import example.openScanScreen
import example.setUpHost
import example.showToCamera
import example.text
import example.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import scheme.GarneDorSchemeAction
import status.Events

@RunWith(RobolectricTestRunner::class)
class ScanScreenTest {
    private val backend = CouponBackend()
    private val app = setUpHost(backend)
    /**
     * Events collects every posted event in got, which verifyThroughAlertThenScanAgain checks in
     * order.
     */
    private val events = Events().also { EventBusManager.register(it) }

    @After
    fun tearDown() {
        EventBusManager.unregister(events)
        backend.close()
    }

    private fun open(): FeedbackOwner {
        GarneDorSchemeAction().run(app, SchemeData(SCHEME_DATA))
        return openScanScreen(app)
    }

    private fun FeedbackOwner.typeCode(code: String) {
        findViewById<EditText>(R.id.et_code).setText(code)
        findViewById<View>(R.id.btn_submit_code).performClick()
        // Waits on the goods text, which the scan reply fills; the coupon info may still be
        // pending at that point.
        waitFor { text(R.id.tv_goods).isNotEmpty() }
    }

    @Test
    fun schemeLinkOpensScanScreenAndEmptyDataNothing() {
        GarneDorSchemeAction().run(app, SchemeData(SCHEME_DATA))
        // nextStartedActivity removes the intent it returns, so the later null check only sees the
        // starts made by the runs below.
        assertEquals(FeedbackOwner::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("uid-1", NovaSdkConfigHolder.config.thirdUid)
        // Only the absence of a started screen is checked afterwards, not the config.
        GarneDorSchemeAction().run(app, SchemeData(emptyMap()))
        GarneDorSchemeAction().run(app, null)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun cameraShareLinkSubmitsAndBeeps() {
        val screen = open()
        showToCamera(screen, SHARE_LINK)
        // The beep starts inside onPreviewFrame, before any reply arrives, so the player is
        // already started here.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.beepPlayer.player).state)
        waitFor { screen.text(R.id.tv_coupon_info).isNotEmpty() }
        assertEquals("双人套餐 ¥199 城西店 可核销 2 张", listOf(R.id.tv_goods, R.id.tv_price, R.id.tv_store, R.id.tv_count).joinToString(" ") { screen.text(it) })
    }

    @Test
    fun cameraOtherLinkOrNoCodeSubmitsNothing() {
        val screen = open()
        // Same query parameters on another host and path: nothing is submitted and no beep plays.
        showToCamera(screen, "https://example.com/pay?encrypted_data=ENC-A-1001&out_order_no=OUT-1001")
        // A blank frame, sized for 640x480 NV21, holds no code, so decoding returns null.
        shadowOf(screen.camera).invokePreviewCallback(ByteArray(640 * 480 * 3 / 2))
        // Twenty idles of 20 ms give any stray reply 400 ms of looper time to arrive.
        repeat(20) { idleMain() }
        assertNull(screen.viewModel.scanCodeResult.value)
        assertFalse(screen.beepPlayer.player.isPlaying)
    }

    @Test
    fun typedCodeShowsAndHidesLoading() {
        val screen = open()
        var loadingShown = false
        // The dialog can be added and removed between checks, so this callback records whether one
        // ever started.
        screen.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                loadingShown = loadingShown || f is LoadingDialog
            }
        }, false)
        screen.typeCode("800033334444")
        idleMain()
        assertTrue(loadingShown)
        // After the reply, the dialog is removed, not just hidden.
        assertTrue(screen.supportFragmentManager.fragments.none { it is LoadingDialog })
        assertEquals("美式咖啡 ¥15.5", screen.text(R.id.tv_goods) + " " + screen.text(R.id.tv_price))
    }

    @Test
    fun verifyThroughAlertThenScanAgain() {
        val screen = open()
        screen.typeCode("800011112222")
        // A quantity of 1 is sent when the alert is confirmed.
        screen.findViewById<EditText>(R.id.et_quantity).setText("1")
        screen.findViewById<View>(R.id.btn_verify).performClick()
        confirmAlert(screen)
        waitFor { screen.findViewById<View>(R.id.ll_result).isShown }
        assertEquals("核销成功 1 张", screen.text(R.id.tv_verify_result))
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        // The rescan action runs synchronously on the click, so no idling is needed before this
        // check.
        assertTrue(screen.isFinishing)
        assertEquals(FeedbackOwner::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The success event comes before the rescan event, and exactly these two were received.
        assertEquals(listOf(NovaSdkVerifySuccessEvent::class, NovaSdkVerifyRescanEvent::class), events.got.map { it::class })
    }

    @Test
    fun cancelCloses() {
        val screen = open()
        // Cancel closes the screen even with no coupon shown, and starts no new screen.
        screen.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun secondClickWithinASecondIsDropped() {
        val screen = open()
        var clicks = 0
        val view = View(screen)
        // Both clicks happen at the same clock time, so the throttle lets only the first through.
        screen.bindThrottledClick(view) { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
    }
}
