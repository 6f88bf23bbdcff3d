/*
 * Extension that posts any NovaSdkEvent through the shared EventBusManager bus.
 */
package eventbus

import com.huike.nova.sdk.eventbus.NovaSdkEvent

/**
 * sdk的eventbus
 */
fun NovaSdkEvent.postEvent() {
    EventBusManager.post(this)
}
