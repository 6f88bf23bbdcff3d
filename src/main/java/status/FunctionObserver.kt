/*
 * Observer passing each Int? status change to a DialogCallbackLambda, which toggles the dialog.
 */
package status

import androidx.lifecycle.Observer

class FunctionObserver internal constructor(private val function: DialogCallbackLambda) :
    Observer<Int?> {
    override fun onChanged(status: Int?) {
        function(status)
    }
}
