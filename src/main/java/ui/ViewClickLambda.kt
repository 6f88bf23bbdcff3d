package ui

import android.view.View

class ViewClickLambda(
    val listener: View.OnClickListener,
    val view: View
) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        listener.onClick(view)
    }
}
