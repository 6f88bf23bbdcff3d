/*
 * Adapts an OnClickListener into a one-argument function that ignores its argument and reports the
 * stored view.
 */
package ui

import android.view.View

class ViewClickLambda(
    val listener: View.OnClickListener,
    val view: View
) :
    Function1<Any?, Unit> {
    override fun invoke(click: Any?) {
        listener.onClick(view)
    }
}
