package com.lorlania.inmolife.module_base.utils

import android.content.Context
import com.blankj.utilcode.util.x_2
import common.SystemPropertyUtils

abstract class DeviceNameUtils {
    companion object DeviceNameHelper {
        /**
         * The first x_2 check that holds picks the property key, so the order decides when several
         * hold.
         */
        fun getDeviceMarketName(mContext: Context): String {
            var model: String?
            if (x_2.q()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.vivo.market.name")
            } else if (x_2.j()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.config.marketing_name")
            } else if (x_2.l()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"persist.sys.devicename")
            } else if (x_2.m() || x_2.n()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.vendor.oplus.market.name")
            } else if (x_2.i() || x_2.p()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.product.model")
            } else if (x_2.r()) {
                model = SystemPropertyUtils.getSystemProperty(mContext,"ro.product.marketname")
            } else {
                model = "Android"
            }
            // The !! throws NullPointerException if the property lookup returned null.
            return model!!

        }
    }
}
