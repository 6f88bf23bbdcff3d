/*
 * Keeps one pending callback per request code and runs it once when the matching result arrives.
 */
package com.huike.nova.sdk.ui.base

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import androidx.lifecycle.Lifecycle

/**
 * Hands an activity result to the callback waiting for its request code, while the screen lives.
 */
class NovaSdkOnActivityResultManager(private val lifecycle: Lifecycle) {
    /**
     * Putting a second callback under the same request code replaces the first.
     */
    private val callbacks = SparseArray<(Activity, Int, Intent?) -> Unit>()

    fun add(requestCode: Int, callback: (Activity, Int, Intent?) -> Unit) {
        callbacks.put(requestCode, callback)
    }

    /** Hands a result on. */
    fun a(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // A result that arrives before the screen is created or after it is destroyed is dropped,
        // and its callback stays registered.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        val callback = callbacks.get(requestCode) ?: return
        // Removing the callback before calling it makes each callback run at most once.
        callbacks.remove(requestCode)
        callback(activity, resultCode, data)
    }

    /** Drops all waiting callbacks. */
    fun a() {
        callbacks.clear()
    }
}
