package com.lorlania.inmolife.module_base.network.annotation

/**
 * 标识是 SSE 接受服务器流信息请求
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SSE ()
