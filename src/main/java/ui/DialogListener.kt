/*
 * Two names for the same show and hide pair: IViewControlListener implements DialogListener by
 * forwarding to showLoading and hideLoading, so an implementer writes only those two.
 */
package ui

interface DialogListener {
    fun showDialog()

    fun dismissDialog()
}

/**
 * A screen that shows and hides its loading dialog, as a [DialogListener] does its dialog.
 */
interface IViewControlListener : DialogListener {
    fun showLoading()

    fun hideLoading()

    override fun showDialog() = showLoading()

    override fun dismissDialog() = hideLoading()
}
