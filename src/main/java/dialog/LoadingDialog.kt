/*
 * A spinner dialog that cannot be cancelled, made by createProgressDialog.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.huike.nova.sdk.R

/**
 * A spinner over the screen while a request runs; showing it twice or hiding it unshown does nothing.
 */
class LoadingDialog : DialogFragment() {

    init {
        // Back presses and outside taps cannot close it; only dismiss can.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context).apply { id = R.id.cl_loading_view }

    fun show(activity: FragmentActivity, tag: String?) {
        // showNow commits at once, so isAdded is true straight after, and a second call is
        // ignored.
        if (!isAdded) showNow(activity.supportFragmentManager, tag)
    }

    override fun dismiss() {
        // A dialog that was never added is left alone, so callers can hide it without tracking
        // whether it was shown.
        if (isAdded) super.dismiss()
    }
}
