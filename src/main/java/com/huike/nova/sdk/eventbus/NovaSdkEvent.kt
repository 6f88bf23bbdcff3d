/*
 * Event types posted to host subscribers.
 */
package com.huike.nova.sdk.eventbus

/**
 * Events the SDK posts to the host's [eventbus.EventBusManager] subscribers.
 */
open class NovaSdkEvent

/**
 * Posted when a verification succeeds, before the rescan event, as ScanScreenTest checks.
 */
class NovaSdkVerifySuccessEvent : NovaSdkEvent()

class NovaSdkVerifyRescanEvent : NovaSdkEvent()
