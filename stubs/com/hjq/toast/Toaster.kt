// Stand-in for the Toaster library (not served by any registry): shows a plain Android Toast
// through the running application.
package com.hjq.toast

import android.content.Context
import android.widget.Toast

object Toaster {
    @JvmStatic
    fun show(text: CharSequence) {
        // No init call is needed because the stub takes the application from ActivityThread. The
        // real Toaster throws unless it has been initialised first.
        val application = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show()
    }
}
