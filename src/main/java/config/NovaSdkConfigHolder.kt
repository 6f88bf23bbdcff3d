/*
 * Process-wide, mutable settings that every part of the SDK reads through a single instance.
 */
package config

/**
 * The SDK's settings: the ids a scheme link brings, and what the host sets before opening it.
 */
class NovaSdkConfig {
    var appId = ""
    var poiId = ""
    var thirdStoreId = ""
    var thirdOperatorId = ""
    var thirdOperatorName = ""
    var thirdStoreName = ""
    var thirdUid = ""
    /**
     * Read through NovaSdkConfigHolder.debuggable and isDebuggable.
     */
    var debuggable = false

    /** Shows the SDK's messages in the host's own way; the SDK uses Toaster when it is null. */
    var toastMaker: ((String) -> Unit)? = null

    /** Address of the backend, such as http://127.0.0.1:8080; each request's path is appended. */
    var serverUrl = ""
}

object NovaSdkConfigHolder {
    @JvmField
    val config = NovaSdkConfig()

    @JvmStatic
    fun getConfig() = config

    @JvmStatic
    fun config() = config

    @JvmStatic
    val debuggable get() = config.debuggable
}
