/*
 * Builds each requested ViewModel by reflection; classes lacking an accessible no-argument
 * constructor throw.
 */
package status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ReflectiveViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return modelClass.newInstance()
    }
}
