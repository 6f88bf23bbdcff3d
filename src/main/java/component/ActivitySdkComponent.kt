/*
 * Gives an SDK screen its view models.
 */
package component

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import status.ReflectiveViewModelFactory
import ui.NovaSdkBaseActivity

/**
 * What a screen of the SDK gets from the SDK: its view models.
 */
class ActivitySdkComponent(private val activity: NovaSdkBaseActivity) {

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T =
        ViewModelProvider(activity, ReflectiveViewModelFactory()).get(modelClass)

    object SdkComponentFactory {
        fun create(activity: NovaSdkBaseActivity) = ActivitySdkComponent(activity)
    }
}
