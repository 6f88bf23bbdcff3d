/*
 * Drives the view model against the local coupon backend. Each test submits a request, waits until
 * the matching LiveData holds a value, then checks the reply. JUnit creates a new instance for
 * each test, and the fields initialise in order, so each test gets a fresh backend that is set up
 * in the host before the view model is created. The backend is closed after every test.
 */
package viewmodel

import backend.CouponBackend
import eventbus.EventBusManager
import example.setUpHost
import example.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import status.Events
import status.ReflectiveViewModelFactory

@RunWith(RobolectricTestRunner::class)
class GarneDorViewModelTest {
    private val backend = CouponBackend().also { setUpHost(it) }
    private val viewModel = ReflectiveViewModelFactory().create(GarneDorViewModel::class.java)

    @After
    fun tearDown() = backend.close()

    @Test
    fun scanOfShareLinkData() {
        viewModel.submitEncryptedScan("ENC-A-1001", "OUT-1001")
        // The reply arrives asynchronously, so the test polls until the result appears instead of
        // reading it straight away.
        waitFor { viewModel.scanCodeResult.value != null }
        val coupon = viewModel.scanCodeResult.value!!.coupon!!
        assertEquals("ORDER-1001", coupon.orderId)
        // Both certificates of this coupon must come back still valid.
        assertEquals(2, coupon.certificates!!.count { it.validate() })
    }

    @Test
    fun unknownTypedCode() {
        val states = mutableListOf<Int?>()
        // observeForever records every state change without needing a lifecycle owner.
        viewModel.stateLiveData.observeForever { states += it }
        viewModel.submitInputScan("000")
        waitFor { viewModel.scanErrorMessage.value != null }
        assertEquals("券码不存在", viewModel.scanErrorMessage.value)
        // The state is 0 after the submit and 1 once the error has arrived.
        assertEquals(listOf(0, 1), states)
    }

    @Test
    fun verifyOnceOnly() {
        val events = Events()
        EventBusManager.register(events)
        viewModel.submitInputScan("800011112222")
        waitFor { viewModel.scanCodeResult.value != null }
        val reply = viewModel.scanCodeResult.value!!
        // Although the first argument is 5, the reply reports 2 certificates verified, and exactly
        // one event reaches the subscriber.
        viewModel.verifyCertificates(5, reply)
        waitFor { viewModel.verifyResult.value != null }
        assertEquals(2, viewModel.verifyResult.value!!.verifiedCount)
        assertEquals(1, events.got.size)
        // Verifying the same reply a second time must fail, because the backend remembers C-1 as
        // used and rejects it by its id.
        viewModel.verifyCertificates(1, reply)
        waitFor { viewModel.verifyErrorMessage.value != null }
        assertEquals("券不可核销：C-1", viewModel.verifyErrorMessage.value)
        EventBusManager.unregister(events)
    }

    @Test
    fun couponInfo() {
        viewModel.queryCouponInfo("ORDER-2002", "ITEM-4")
        waitFor { viewModel.couponInfo.value != null }
        // The description is looked up by order id together with item id.
        assertEquals("单人咖啡券", viewModel.couponInfo.value!!.description)
    }
}
