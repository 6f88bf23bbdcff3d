/*
 * Caches findViewById results by id under one root view, so repeated lookups of the same id skip
 * walking the view tree.
 */
package ui

import android.view.View
import androidx.annotation.IdRes
import androidx.collection.SparseArrayCompat

open class ViewHolderBase(val rootView: View) {

    private val viewCache = SparseArrayCompat<View>()

    fun <T : View> findView(@IdRes id: Int): T {
        @Suppress("UNCHECKED_CAST")
        if (viewCache.containsKey(id)) return viewCache[id] as T
        val view = rootView.findViewById<View>(id)
        // A null result is cached too, so a missing id stays null in later calls and is never
        // searched again.
        viewCache.put(id, view)

        @Suppress("UNCHECKED_CAST")
        return view as T
    }
}
