/*
 * Creates the SDK's dialogs by class name through FragmentFactory. The alert is also shown, under
 * the tag by which callers look it up.
 */
package status

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import dialog.AlertDialogFragment
import dialog.DialogCallback
import dialog.LoadingDialog
import ui.NovaSdkBaseActivity

/**
 * Only a FragmentActivity can host the fragment; any other context shows nothing.
 */
fun showAlertDialog(context: Context, listener : DialogCallback?) {
    if (context is FragmentActivity) {
        // loadFragmentClass resolves the class through the activity's class loader; the
        // no-argument constructor is then called by reflection, which throws if the class has
        // none.
        FragmentFactory.loadFragmentClass(
            context.classLoader,
            AlertDialogFragment::class.java.name
        ).getConstructor()
            .newInstance()
            .let {
                it as AlertDialogFragment
            }.run {
                // This is set before show so the dialog has it from the start.
                callback = listener
                // findFragmentByTag finds the alert under this tag only after the asynchronous
                // commit has run.
                show(
                    context,
                    "TAG_ALERT_DIALOG_FRAGMENT"
                )
            }
    }
}

/**
 * This only builds the dialog; the caller must show it.
 */
fun NovaSdkBaseActivity.createProgressDialog() : LoadingDialog {
    // Each call returns a new LoadingDialog, so a caller that wants show and dismiss to match must
    // keep the same instance.
    return FragmentFactory.loadFragmentClass(
        this.classLoader,
        LoadingDialog::class.java.name
    ).getConstructor()
        .newInstance()
        .let {
            it as LoadingDialog
        }
}
