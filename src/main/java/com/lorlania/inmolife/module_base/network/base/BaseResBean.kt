package com.lorlania.inmolife.module_base.network.base

/**
 * 请求返回数据
 */
data class BaseResBean<T>(
    val msg: String,
    val token: String,
    val code: String,
    val data: T
)
