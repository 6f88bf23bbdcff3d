/*
 * A confirm dialog inflated from nova_sdk_dialog_alert. showAlertDialog creates it, sets its
 * callback and shows it under a tag.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.huike.nova.sdk.R

/**
 * Asks to confirm; either button closes it and hands the clicked view to [callback].
 */
class AlertDialogFragment : DialogFragment() {
    /**
     * Must be set before show. It is not saved with the fragment, so a dialog the system recreates
     * has no callback and its buttons only dismiss it.
     */
    var callback: DialogCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.nova_sdk_dialog_alert, container, false)
        val onClick = View.OnClickListener {
            // The dialog is dismissed before the callback runs. The callback receives the clicked
            // view, so it can tell the two buttons apart by id.
            dismiss()
            callback?.onTap(it, "")
        }
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener(onClick)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(onClick)
        return view
    }

    /**
     * show commits asynchronously, so the dialog's view exists only after the main looper runs.
     */
    fun show(activity: FragmentActivity, tag: String?) = show(activity.supportFragmentManager, tag)
}
