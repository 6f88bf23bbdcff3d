/*
 * Helpers that read the SDK's shared state: the application context from NovaSdkInitializer, the
 * debuggable flag and toast maker from NovaSdkConfigHolder, and strings from the application's
 * resources.
 */
package status

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.annotation.StringRes
import com.hjq.toast.Toaster
import com.huike.nova.sdk.NovaSdkInitializer
import config.NovaSdkConfigHolder

/**
 * Throws if NovaSdkInitializer.init has not run.
 */
fun applicationContext(): Context {
    return NovaSdkInitializer.getApplicationContext()
}

/**
 * Pins fontScale to 1, so a system scale of 1.3 still renders text at 1.0.
 */
@SuppressLint("ObsoleteSdkInt")
fun resetFontScale(contextWrapper: ContextWrapper): ContextWrapper {
    // 固定字体缩放比例为 1，不跟随系统字体大小变化
    val configuration = contextWrapper.baseContext.resources.configuration
    configuration.fontScale = 1f
    // From API 17, a new context is built from the changed configuration.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        ContextWrapper(contextWrapper.baseContext.createConfigurationContext(configuration))
    } else {
        // Below API 17, this updates the resources in place and wraps the same base context.
        contextWrapper.baseContext.resources.updateConfiguration(
            configuration,
            contextWrapper.baseContext.resources.displayMetrics
        )
        ContextWrapper(contextWrapper.baseContext)
    }
}

fun isDebuggable(): Boolean {
    // Returns the value set in NovaSdkConfig.debuggable.
    return NovaSdkConfigHolder.debuggable
}

fun getString(@StringRes resId: Int): String {
    // Strings come from the application context, so they follow its resources rather than any
    // activity's.
    return applicationContext().getString(resId)
}

/**
 * formatArg is spread into the string's format placeholders.
 */
fun getString(@StringRes resId: Int, vararg formatArg: Any?): String {
    // The * spreads the array so that each argument fills one placeholder; without it, the whole
    // array would become a single argument.
    return applicationContext().getString(resId, *formatArg)
}

/**
 * 业务中的所有提示，请使用本工具类统一展示
 *
 * @param content
 */
fun showToast(content: String) {
    // A host-supplied toastMaker takes priority; Toaster is only the fallback.
    if (null != NovaSdkConfigHolder.config().toastMaker) {
        // The maker gets the exact text that the SDK would otherwise pass to Toaster.
        NovaSdkConfigHolder.config().toastMaker?.invoke(content)
    } else {
        Toaster.show(content)
    }
}
