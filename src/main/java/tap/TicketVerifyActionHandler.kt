package tap

import android.view.View
import com.huike.nova.sdk.NovaSdkPortal
import com.huike.nova.sdk.eventbus.NovaSdkVerifyRescanEvent
import com.huike.nova.sdk.ui.douyin.presenter.DouyinExecuteTicketVerifyPresenter
import eventbus.postEvent
import listener.VerifyActionListener
import status.isCancelButton
import status.isConfirmButton

/**
 * Douyin ticket verification action handler
 *
 * Handles user actions like confirm re-scan and cancel.
 *
 * @param presenter The DouyinExecuteTicketVerifyPresenter instance
 */
class TicketVerifyActionHandler(
    @JvmField val presenter: DouyinExecuteTicketVerifyPresenter
) : VerifyActionListener {

    /**
     * actionType is never read. Only the button identity picks the branch, and any other view does
     * nothing.
     */
    override fun onVerifyAction(view: View, actionType: String) {
        when {
            view.isConfirmButton() -> {
                presenter.close()
                // The scan screen is started after the presenter is closed, and the re-scan event
                // is posted last. Cancel only closes.
                NovaSdkPortal.startDouyinTicketScanActivity(presenter.activity)
                // Send re-scan event
                NovaSdkVerifyRescanEvent().postEvent()
            }
            view.isCancelButton() -> {
                presenter.close()
            }
        }
    }
}
