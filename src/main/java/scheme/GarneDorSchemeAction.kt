/*
 * Registers a handler for the coupon-verify scheme URI. When the scheme carries a non-empty data
 * map, it copies app, store and operator fields into the shared SDK config and then opens the
 * Douyin ticket scan screen. Every handled call overwrites all seven config fields, each read
 * through nullToEmpty.
 */
package scheme

import android.content.Context
import config.NovaSdkConfigHolder
import com.fshows.android.stark.scheme.SchemeData
import com.fshows.android.stark.scheme.SimpleSchemeAction
import com.huike.nova.sdk.NovaSdkPortal
import status.nullToEmpty

class GarneDorSchemeAction : SimpleSchemeAction(
    "nova-sdk://platformapi/startapp?appId=coupon-verify",
    { context: Context, schemeData: SchemeData? ->
        val data = schemeData?.data
        /**
         * Both checks matter: with null schemeData or an empty map, neither the config nor the
         * scan screen is touched.
         */
        if (schemeData != null && !data.isNullOrEmpty()) {
            NovaSdkConfigHolder.getConfig().apply {
                this.appId = data["novaAppId"].nullToEmpty()
                this.poiId = data["poiId"].nullToEmpty()
                this.thirdStoreId = data["thirdStoreId"].nullToEmpty()
                this.thirdOperatorId = data["thirdOperatorId"].nullToEmpty()
                this.thirdOperatorName = data["thirdOperatorName"].nullToEmpty()
                this.thirdStoreName = data["thirdStoreName"].nullToEmpty()
                this.thirdUid = data["thirdUid"].nullToEmpty()
            }

            // Starts only after all seven config fields are written, so the scan screen reads this
            // scheme's values.
            NovaSdkPortal.startDouyinTicketScanActivity(
                context,
            )
        }
    }
)
