// Stand-in for the host app's scheme router (not served by any registry): an action keeps its scheme
// and runs its block when the host hands it a context and the link's data.
package com.fshows.android.stark.scheme

import android.content.Context

open class SimpleSchemeAction(
    val scheme: String,
    private val action: (Context, SchemeData?) -> Unit
) {
    fun run(context: Context, schemeData: SchemeData?) = action(context, schemeData)
}
