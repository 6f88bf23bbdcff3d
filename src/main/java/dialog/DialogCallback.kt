package dialog

/** The alert's callback is the tap callback that [tap.TapListener] implements. */
typealias DialogCallback = callback.TapCallback
