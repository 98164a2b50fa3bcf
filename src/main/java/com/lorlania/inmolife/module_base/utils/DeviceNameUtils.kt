/*
 * Returns a marketing model name by reading a vendor-specific system property chosen from the ROM
 * that RomUtils detects, and falls back to "Android" on any other ROM.
 */
package com.lorlania.inmolife.module_base.utils

import android.content.Context
import com.blankj.utilcode.util.RomUtils
import common.SystemPropertyUtils

abstract class DeviceNameUtils {
    companion object DeviceNameHelper {
        /**
         * The first RomUtils check that holds picks the property key, so the order decides when several
         * hold.
         */
        fun getDeviceMarketName(mContext: Context): String {
            var model: String?
            if (RomUtils.isVivo()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.vivo.market.name")
            } else if (RomUtils.isHuawei()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.config.marketing_name")
            } else if (RomUtils.isMeizu()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"persist.sys.devicename")
            } else if (RomUtils.isOneplus() || RomUtils.isOppo()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.vendor.oplus.market.name")
            } else if (RomUtils.isGoogle() || RomUtils.isSamsung()) {
                // Google and Samsung ROMs share the generic product model key rather than a
                // separate marketing-name key.
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.product.model")
            } else if (RomUtils.isXiaomi()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.product.marketname")
            } else {
                model = "Android"
            }
            // Only the fallback branch is sure to be non-null; the other branches need
            // SystemPropertyUtils to return a value, since !! throws on null.
            return model!!

        }
    }
}
