/*
 * Source-only marker annotation for where an activity was opened from; its integer constants name
 * each origin, and nothing checks them at runtime.
 */
package com.lorlania.inmolife.module_base.beans

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

/**
 * activity跳转来源
 */
@Target(CLASS, VALUE_PARAMETER)
@Retention(SOURCE)
annotation class JumpSource {
    companion object {
        /**
         * 首页
         */
        const val HOME_PAGE = 0

        /**
         * 转向页
         */
        const val STEER_PAGE = 1
    }
}
