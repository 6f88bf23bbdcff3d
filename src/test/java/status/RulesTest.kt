/*
 * Checks small SDK rules under Robolectric: event-bus delivery to a registered subscriber, price
 * and text formatting, reply-code success tests, share-link validity and certificate validity.
 * Each test builds its inputs inline, mostly by parsing JSON literals with Gson, and asserts the
 * outcome it expects. Only textHelpers needs the SDK initialised, and it calls init just before
 * reading a string resource.
 */
package status

import com.google.common.eventbus.Subscribe
import com.google.gson.Gson
import com.huike.nova.sdk.NovaSdkInitializer
import com.huike.nova.sdk.R
import com.huike.nova.sdk.eventbus.NovaSdkEvent
import com.huike.nova.sdk.eventbus.NovaSdkVerifySuccessEvent
import com.huike.nova.sdk.model.domain.response.DouyinScanCodeCertificateResponse
import error.AccessFailedException
import eventbus.EventBusManager
import eventbus.postEvent
import json.DouyinTicketEntity
import json.JsonResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Records the SDK's events, as a host's subscriber does. */
class Events {
    /**
     * Grows by one for each event the bus delivers, so tests can count deliveries by reading its
     * size after posting.
     */
    val got = mutableListOf<NovaSdkEvent>()

    @Subscribe
    fun on(event: NovaSdkEvent) {
        got += event
    }
}

/**
 * Robolectric supplies the Android classes and an Application, which the resource and HTML helpers
 * below need.
 */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun hostHearsEventsWhileRegistered() {
        val events = Events()
        EventBusManager.register(events)
        NovaSdkVerifySuccessEvent().postEvent()
        EventBusManager.unregister(events)
        NovaSdkVerifySuccessEvent().postEvent()
        // Only the first post counts because it was made while the subscriber was registered. The
        // second post comes after unregister and must reach nobody, so the size stays 1.
        assertEquals(1, events.got.size)
    }

    @Test
    fun formatsCentsAsYuan() {
        // Amounts are in cents. 150 gives ¥1.5, 19900 drops its zero decimals to give ¥199, 5
        // keeps two places as ¥0.05, and null is treated as zero.
        assertEquals("¥1.5", 150.formatPrice())
        assertEquals("¥199", 19900.formatPrice())
        assertEquals("¥0.05", 5.formatPrice())
        assertEquals("¥0", null.formatPrice())
    }

    @Test
    fun textHelpers() {
        // An empty string gives null, while markup is reduced to its plain text.
        assertNull("".toHtml())
        assertEquals("bold", "<b>bold</b>".toHtml().toString())
        assertEquals("null", null.toJson())
        assertEquals("", null.nullToEmpty())
        assertEquals(12, "12".toIntOrZero())
        assertEquals(0, "x".toIntOrZero())
        // A number beyond Int range gives 0 rather than overflowing, and so do non-numbers and
        // null.
        assertEquals(0, "99999999999".toIntOrZero())
        assertEquals(0, null.toIntOrZero())
        // The SDK must be initialised with the application before getString can resolve its
        // resources. The count 2 is passed as the format argument.
        NovaSdkInitializer.init(RuntimeEnvironment.getApplication())
        assertEquals("可核销 2 张", getString(R.string.nova_sdk_valid_count, 2))
    }

    @Test
    fun replyCodesAndFailures() {
        // The integer code 1 counts as success, while 2 and null do not. A parsed reply whose
        // string code is "0" is a success, and a default JsonResult with no code is not.
        assertTrue(StatusCodes.isSuccessCode(1))
        assertFalse(StatusCodes.isSuccessCode(2))
        assertFalse(StatusCodes.isSuccessCode(null))
        assertTrue(Gson().fromJson("""{"code":"0","data":{}}""", JsonResult::class.java).isSuccess)
        assertFalse(Gson().fromJson("""{"code":"40001","msg":"no"}""", JsonResult::class.java).isSuccess)
        assertFalse(JsonResult().isSuccess)
        // The exception's text puts the message first, followed by the code in parentheses.
        assertEquals("访问失败，券码不存在(40001)", AccessFailedException("40001", "券码不存在").toString())
    }

    @Test
    fun shareLinkRules() {
        // Builds a ticket from a host, a path and data, leaves the other two fields empty, and
        // returns isValid.
        fun ticket(host: String, path: String, data: String) = DouyinTicketEntity(host, path, "", data, "").isValid()
        assertTrue(ticket("developer.toutiao.com", "/api/apps/trade/v2/share", "E"))
        // The host does not matter and the path is matched without regard to case. However, the
        // path must still be the trade share path, and the data must not be empty.
        assertTrue(ticket("other.com", "/API/apps/trade/v2/share", "E"))
        assertFalse(ticket("other.com", "/share", "E"))
        assertFalse(ticket("developer.toutiao.com", "/api/apps/trade/v2/share", ""))
    }

    @Test
    fun certificateValidity() {
        // Parses a scan certificate and validates it. Validation passes when goods are present and
        // the coupon status is 1; missing goods, status 3 or a missing coupon each make it fail.
        fun valid(json: String) = Gson().fromJson(json, DouyinScanCodeCertificateResponse::class.java).validate()
        assertTrue(valid("""{"goods":{"title":"a"},"coupon":{"status":1}}"""))
        assertFalse(valid("""{"coupon":{"status":1}}"""))
        assertFalse(valid("""{"goods":{},"coupon":{"status":3}}"""))
        assertFalse(valid("""{"goods":{}}"""))
    }
}
