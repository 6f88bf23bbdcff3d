/*
 * Starts the scan screen, FeedbackOwner, from whatever context the host holds.
 */
package com.huike.nova.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import feedback.FeedbackOwner

object NovaSdkPortal {
    /**
     * Opens the scan screen; a context that is not an Activity starts it in a new task.
     */
    @JvmStatic
    fun startDouyinTicketScanActivity(context: Context) {
        val intent = Intent(context, FeedbackOwner::class.java)
        // Android refuses to start an activity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so an application context gets the flag.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
