/*
 * View helpers: button checks by id, colour lookup, and showing or hiding the soft keyboard for a
 * field.
 */
package status

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.huike.nova.sdk.R

/**
 * A null view is never the confirm or cancel button.
 */
inline fun View?.isConfirmButton() = this?.id == R.id.btn_confirm
/**
 * Both checks compare ids only, so the alert's btn_confirm and the screen's btn_confirm both
 * match.
 */
inline fun View?.isCancelButton() = this?.id == R.id.btn_cancel

/**
 * A null theme is passed, so theme-dependent colours do not resolve against the activity's theme.
 */
inline fun View.getColor(@ColorRes colorRes: Int) = ResourcesCompat.getColor(resources, colorRes, null)

inline fun EditText.showKeyboard() {
    // Any failure, such as a failed service cast, is printed and swallowed, and the keyboard
    // simply does not appear.
    try {
        // The view needs focus before the soft input can be shown for it.
        this.requestFocus()

        val inputManager: InputMethodManager =
            this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
}

inline fun EditText.hideKeyboard() {
    try {
        val inputManager =
            this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token is null when the field is not attached, and then nothing is hidden.
        inputManager.hideSoftInputFromWindow(this.windowToken, 0)
        this.clearFocus()
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
}
