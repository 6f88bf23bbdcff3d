/*
 * Names backend result codes; only the success code "0" is listed.
 */
package com.huike.nova.sdk.constants.enums

enum class NovaApiErrorCodes(val code: String) {
    Success("0")
}
