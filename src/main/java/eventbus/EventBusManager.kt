/*
 * Singleton wrapping one lazily created Guava EventBus; callers register subscribers, post events
 * and unregister them, with register and unregister locking this object.
 */
package eventbus

import com.google.common.collect.HashMultimap
import com.google.common.eventbus.EventBus

object EventBusManager {

    private val cache = HashMultimap.create<Class<*>, Any>()
    private val eventBus: EventBus by lazy { EventBus("NovaSdkEventBus") }

    @JvmStatic
    fun register(subscriber: Any) {
        synchronized(this) {
            eventBus.register(subscriber)
        }
    }

    @JvmStatic
    fun post(event: Any) {
        // Guava delivers synchronously to matching subscribers on the posting thread.
        eventBus.post(event)
    }

    @Synchronized
    fun unregister(subscriber: Any) {
        eventBus.unregister(subscriber)
    }
}
