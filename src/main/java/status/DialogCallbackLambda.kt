package status

import ui.BaseViewModel
import ui.DialogListener

class DialogCallbackLambda internal constructor(private val listener: DialogListener) :
    (Int?) -> Unit {
    override fun invoke(status: Int?) {
        // Loading shows, loaded dismisses; null and any other status are ignored.
        when (status) {
            BaseViewModel.STATE_LOADING -> listener.showDialog()
            BaseViewModel.STATE_LOADED -> listener.dismissDialog()
            else -> {
            }
        }
    }

}
