/*
 * Activity extension that navigates to an ARouter path with no transition animation and logs the
 * path first. On arrival it finishes the caller unless asked not to, then runs the optional
 * callback.
 */
@file:JvmName("RoutePolicyKt")

package com.lorlania.inmolife.module_base.beans

import androidx.appcompat.app.AppCompatActivity
import logging.Logger2
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

fun AppCompatActivity.inmoNavigation(
    path: String,
    isCurrentPageFinish: Boolean = true,
    callbackArrival: (() -> Unit)? = null
) {
    Logger2.log("跳转 path:$path")
    ARouter.getInstance().build(path) //路由地址
        .withTransition(0, 0)
        .navigation(this, object : NavigationCallback {
            /**
             *  路由跳转的过程中会被调用
             */
            override fun onArrival(postcard: Postcard?) {
                // Finishing happens only on arrival, so a lost or interrupted route leaves the
                // current page open.
                if (isCurrentPageFinish) finish()
                callbackArrival?.invoke()
            }

            override fun onFound(postcard: Postcard?) {
            }

            override fun onInterrupt(postcard: Postcard?) {
            }

            override fun onLost(postcard: Postcard?) {
            }
        })
}
