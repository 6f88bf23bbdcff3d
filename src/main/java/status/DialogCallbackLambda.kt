package status

import ui.DialogListener

class DialogCallbackLambda internal constructor(private val listener: DialogListener) :
    (Int?) -> Unit {
    override fun invoke(status: Int?) {
        // 0 shows, 1 dismisses; null and any other status are ignored.
        when (status) {
            0 -> listener.showDialog()
            1 -> listener.dismissDialog()
            else -> {
            }
        }
    }

}
