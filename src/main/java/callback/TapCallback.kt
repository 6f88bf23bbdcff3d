/*
 * A click callback that receives the tapped view and a string; AlertDialogFragment always passes
 * an empty string.
 */
package callback

import android.view.View

interface TapCallback {
    fun onTap(view: View, str: String)
}
