/*
 * Receives a tapped view together with the action it stands for.
 */
package listener

import android.view.View

interface VerifyActionListener {
    fun onVerifyAction(view: View, actionType: String)
}
