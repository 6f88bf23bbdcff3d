/*
 * Describes a ticket read from a share link. Host and path are @Transient, so Gson neither writes
 * nor reads them, while the other three fields map to snake_case JSON keys.
 */
package json

import com.google.gson.annotations.SerializedName

data class DouyinTicketEntity(
    @Transient val host : String,
    @Transient val path : String,
    @SerializedName("app_id") private val appId : String,
    @SerializedName("encrypted_data") val encryptedData : String,
    @SerializedName("out_order_no") val outOrderNo : String,
) {
    /**
     * Host or path must match the Douyin share API, and at least one of
     * appId, encryptedData and outOrderNo must be non-empty.
     */
    fun isValid(): Boolean {
        // Both sides are lowercased, so case never matters; e.g. host DEVELOPER.toutiao.com passes
        // with any path.
        return (host.lowercase() == "developer.toutiao.com" ||
                path.lowercase() == "/api/apps/trade/v2/share") &&
                (appId.isNotEmpty() || encryptedData.isNotEmpty() || outOrderNo.isNotEmpty())
    }
}
