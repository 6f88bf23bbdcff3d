/*
 * Request bodies for the backend, each carrying the store and operator ids.
 */
package com.huike.nova.sdk.model.domain.request

import config.NovaSdkConfigHolder

/**
 * Every request carries the ids that the scheme link put in the config.
 */
open class NovaSdkPublicRequest(flag: Boolean = false) {
    /**
     * These are read when the request object is constructed, so the scheme link must have filled
     * the config first. A later config change does not reach a request already built.
     */
    val appId = NovaSdkConfigHolder.config.appId
    val poiId = NovaSdkConfigHolder.config.poiId
    val thirdStoreId = NovaSdkConfigHolder.config.thirdStoreId
    val thirdOperatorId = NovaSdkConfigHolder.config.thirdOperatorId
    val thirdOperatorName = NovaSdkConfigHolder.config.thirdOperatorName
    val thirdStoreName = NovaSdkConfigHolder.config.thirdStoreName
    val thirdUid = NovaSdkConfigHolder.config.thirdUid
}

class NovaSdkScanCouponRequest(val encryptedData: String, val outOrderNo: String) : NovaSdkPublicRequest()

class NovaSdkInputScanRequest(val code: String) : NovaSdkPublicRequest()
