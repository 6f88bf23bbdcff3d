/*
 * Holds the application context for the whole SDK. getApplicationContext throws if init has not
 * run, because the lateinit field is still unset.
 */
package com.huike.nova.sdk

import android.content.Context

/**
 * The host hands the SDK its application context once, before opening it.
 */
object NovaSdkInitializer {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getApplicationContext(): Context = context
}
